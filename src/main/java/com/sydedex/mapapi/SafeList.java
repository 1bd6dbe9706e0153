/*
 * Adds only when no equal element is present, but removes by reference, deleting just the first
 * identical element.
 */
package com.sydedex.mapapi;

class SafeList<T> extends SynchronizedList<T> {
    public void addIfAbsent(T item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }
    
    public void removeByIdentity(T v) {
        for (int i = 0; i < items.size(); i++) {
            if (v == items.get(i)) {
                items.remove(i);
                break;
            }
        }
    }
}
