/*
 * Turns confirmed single taps on a PagedView into child-tap callbacks. It checks each child's
 * left, top, right and bottom for the tap point, and the first child that contains it is reported
 * along with the view's current page.
 */
package com.alvoria.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvoria.log.Logger;

class PagedViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	//viewer
	final PagedView pagedView;

	//construct
	PagedViewGestureListener(PagedView tv) {
		pagedView = tv;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		//process child tap
		final Rect outRect = new Rect();
		int count = pagedView.getChildCount();
		for (int i=0; i<count; ++i) {
			View child = pagedView.getChildAt(i);
			outRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			// Touch coordinates are truncated to ints. A hit consumes the tap even when no
			// tapListener is set; missing every child returns false.
			if (outRect.contains((int)e.getX(), (int)e.getY())) {
				if (pagedView.tapListener != null) {
					pagedView.tapListener.onChildTap(pagedView, child,pagedView.currentPage,
					    (int)e.getX(), (int)e.getY());
					Logger.debug("View", "child:"+i+","+(int)e.getX()+","+(int)e.getY());
				}
				return true;
			}
		}
		return false;
	}
}
