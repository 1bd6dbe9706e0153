/*
 * An ArrayList that skips null elements with a logged warning and carries a page index. addAll
 * copies the index from another CountedList, and clear resets it to 0.
 */
package com.alvoria.meike.news;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

public class CountedList extends ArrayList {

	private int pageIndex = 0;

	public int getPageIndex() {
		return pageIndex;
	}
	
    @Override
	public void add(int index, Object object) {
		if (object != null) {
			super.add(index, object);
		} else {
			Log.w("KXArrayList", "ignore null object");
		}
	}

	@Override
	public boolean add(Object object) {
		// Returns false for null, so callers can tell the element was skipped.
		boolean result = false;
		if (object != null) {
			result = super.add(object);
		} else {
			Log.w("KXArrayList", "ignore null object");
		}
		return result;
	}
	
	@Override
	public boolean addAll(Collection collection) {
		// Only a CountedList source moves the page index; a plain ArrayList source leaves it
		// unchanged.
		if (collection instanceof CountedList) {
			pageIndex = ((CountedList) collection).getPageIndex();
		}
		return super.addAll(collection);
	}

	@Override
	public void clear() {
		super.clear();
		pageIndex = 0;
	}

    @Override
	public boolean isEmpty() {
		return size() == 0;
	}
}
