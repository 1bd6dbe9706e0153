package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the soft keyboard on any touch of the view it is attached to.
 */
class TouchHideKeyboard implements View.OnTouchListener {

	final SendNewsMainActivity activity;

	TouchHideKeyboard(SendNewsMainActivity context) {
		this.activity = context;
	}

	public boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftInput();		
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
