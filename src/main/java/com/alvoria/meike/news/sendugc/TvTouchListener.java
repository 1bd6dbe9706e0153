package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard on any touch, passes the event on to the search input, and reports it as
 * consumed.
 */
class TvTouchListener implements View.OnTouchListener {
	final ActivitySelectTv activity;
	TvTouchListener(ActivitySelectTv context) {
		this.activity = context;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftInput();
		activity.searchBox.input.onTouchEvent(event);
		// Returning true stops the touched view's own handling, so the search input only sees the
		// event through the forwarding above.
		return true;
	}
}
