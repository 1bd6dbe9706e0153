package com.alvoria.meike.message.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

final class BoundedLinkedHashMap extends LinkedHashMap {
    BoundedLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    /**
     * Once a put makes the map hold more than 10 entries, the eldest entry is dropped; with access
     * order this is the least recently used one.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 10;
    }
}
