/*
 * Keeps a paged list of loaded items, the index reported for the last page and an ExpandMode
 * state. One ReentrantLock guards every update and read.
 */
package com.alvoria.meike.news.sendugc.compose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manange the loaded items, and states.
 *
 */
public class ItemListHolder {
	public ExpandMode state = ExpandMode.START;
	/**
	 * A value of -1 together with START marks a holder with nothing loaded; reset restores both.
	 */
	public int index = -1;
	
	private ArrayList list = new ArrayList();
	
	public ReentrantLock lock = new ReentrantLock();
	
	public ArrayList getList() {
		try {
			lock.lock();
			// Returns the live list itself, so the lock covers only fetching the reference, not
			// the caller's later reads.
			return list;
		} finally {
			lock.unlock();
		}
	}
	
	public void setItems(int index, List items, boolean clearList) {
		setItemsWithState(index, items, clearList, null);
	}
	
	public void setItemsWithState(int index, List items, boolean clearList, ExpandMode state) {
		try {
			lock.lock();
			
			//reset all
			if(clearList) {
				this.list.clear();
			}
			
			if(items != null) {
				this.list.addAll(items);
			}
			this.index = index;
			
			// With no explicit state, FULL is chosen when the given index is not above the list
			// size after adding, and index is clamped to that size; 3 items with index 3 gives
			// FULL. With index 10 and 3 items, an empty page gives FULL with index 3, while a
			// non-empty or null page gives HALF_FULL.
			if(state == null) {
				if (this.index <= this.list.size()) {
					this.index = this.list.size();
					this.state = ExpandMode.FULL;
				} else {
					//if there's no data in this page, set index to the current list size
					if(items != null && items.isEmpty()) {
						this.index = this.list.size();
						this.state = ExpandMode.FULL;
					} else {
						this.state = ExpandMode.HALF_FULL;
					}
				}
			} else {
				this.state = state;
			}
			
		} finally {
			lock.unlock();
		}
	}
	
	public boolean isFull() {
		try {
			lock.lock();
			return state == ExpandMode.FULL;
		} finally {
			lock.unlock();
		}
	}
	
	public void reset() {
		try {
			lock.lock();
			
			state = ExpandMode.START;
			index = -1;
			list.clear();
		} finally {
			lock.unlock();
		}
		
	}
	
}
