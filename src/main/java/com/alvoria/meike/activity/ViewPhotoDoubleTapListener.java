/*
 * Gesture listener that closes the photo viewer on a double tap and returns true to mark the event
 * as handled.
 */
package com.alvoria.meike.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewPhotoDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final ActivityViewPhoto	owner;

	ViewPhotoDoubleTapListener(final ActivityViewPhoto _owner) {
		super();
		owner = _owner;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		owner.finish();
		return true;
	}
}
