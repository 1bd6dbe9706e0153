/*
 * List wrapper over a LinkedList in which most operations lock on the wrapper, plus enqueue and
 * poll for queue-style use from several threads. Iterators and sublists are handed out by locked
 * calls but are views of the internal list, so they act on it after the lock has been released.
 */
package com.sydedex.mapapi;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

class SynchronizedList<T> implements List<T> {

	protected LinkedList<T> items = new LinkedList<T>();

	public synchronized void enqueue(T entry) {
		// Holds the lock while it delegates to add, so appends made through enqueue are locked.
		add(entry);
	}
	
	/**
	 * Removes from the head, so enqueue and poll give first-in, first-out order.
	 */
	public synchronized T poll() {
		// returns null when the list is empty
		return items.size() == 0 ? null : items.removeFirst();
	}

	@Override
	public synchronized void add(int index, T object) {
		items.add(index, object);
	}

	@Override
	public boolean add(T object) {
		return items.add(object);
	}

	@Override
	public synchronized boolean addAll(Collection<? extends T> collection) {
		return items.addAll(collection);
	}

	@Override
	public synchronized boolean addAll(int index, Collection<? extends T> collection) {
		return items.addAll(index, collection);
	}

	@Override
	public synchronized void clear() {
		items.clear();
	}

	@Override
	public synchronized boolean contains(Object object) {
		return items.contains(object);
	}

	@Override
	public synchronized boolean containsAll(Collection<?> collection) {
		return items.containsAll(collection);
	}

	@Override
	public synchronized T get(int location) {
		// Indexed access walks the linked list, so get, set and remove by position take time
		// proportional to the index.
		return items.get(location);
	}

	@Override
	public synchronized int indexOf(Object object) {
		return items.indexOf(object);
	}

	@Override
	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public synchronized Iterator<T> iterator() {
		// Returns a list iterator over the internal list itself; it sees later changes and runs
		// without the lock.
		return items.listIterator();
	}

	@Override
	public synchronized int lastIndexOf(Object object) {
		return items.lastIndexOf(object);
	}

	@Override
	public synchronized ListIterator<T> listIterator() {
		return items.listIterator();
	}

	@Override
	public synchronized ListIterator<T> listIterator(int location) {
		return items.listIterator(location);
	}

	@Override
	public synchronized T remove(int location) {
		return items.remove(location);
	}

	@Override
	public synchronized boolean remove(Object object) {
		return items.remove(object);
	}

	@Override
	public synchronized boolean removeAll(Collection<?> collection) {
		return items.removeAll(collection);
	}

	@Override
	public synchronized boolean retainAll(Collection<?> collection) {
		return items.retainAll(collection);
	}

	@Override
	public synchronized T set(int location, T object) {
		return items.set(location, object);
	}

	@Override
	public synchronized int size() {
		return items.size();
	}

	@Override
	public synchronized List<T> subList(int start, int end) {
		// The sublist is backed by the internal list, so changes made through it alter this list.
		return items.subList(start, end);
	}

	@Override
	public synchronized Object[] toArray() {
		return items.toArray();
	}

	@Override
	public synchronized <V> V[] toArray(V[] array) {
		// Follows the List contract: fills the given array if it is large enough, otherwise
		// allocates a new one of the same type.
		return items.toArray(array);
	}
}
