/*
 * Reports a tap on a PagedView child with that view, its page index and the tap coordinates.
 */
package com.alvoria.view;

import android.view.View;

public interface OnPagedChildTapListener {
	//child tap
	public void onChildTap(PagedView tv, View tap, int page, int x, int y);
}
