/*
 * Hands out a shared list of items in batches to consumer threads. setItems replaces the contents
 * and releases one semaphore permit, each take waits for a permit, and drain removes up to the
 * requested count and releases another permit while items remain, so waiting takers wake one at a
 * time. close clears the open flag and releases permits so blocked takers return null.
 */
package com.sydedex.mapapi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

class BlockingBatchQueue<T> {
	
	private LinkedList<T> items = new LinkedList<T>();
	private final Semaphore available = new Semaphore(0, false);
	private boolean open = true;
	
	public void close() {
		open = false;
		available.release(100);
	}
	
	public synchronized void setItems(List<T> items) {
		this.items.clear();
		this.items.addAll(items);
		signalIfNotEmpty();
	}

	private void signalIfNotEmpty() {
		if (items.size() != 0) {
			available.release();
		}
	}
	
	public ArrayList<T> take(int count) {
		
		try {
			available.acquire();
		} catch (InterruptedException e) { }
		
		// The open check comes after the wait, so a taker woken by close gets null instead of a
		// batch.
		return open ? drain(count) : null;
	}

	private synchronized ArrayList<T> drain(int count) {

		int size = items.size();
		// Example: a count of 5 with 3 items left gives a batch of 3; an empty list gives an empty
		// batch.
		int min = count > size ? size : count;
		
		ArrayList<T> extractedItems = new ArrayList<T>(min);
		for (int i = 0; i < min; i++) {
			extractedItems.add(items.get(0));
			items.removeFirst();
		}
		signalIfNotEmpty();	// let the next taker in if items remain

		return extractedItems;
	}
}
