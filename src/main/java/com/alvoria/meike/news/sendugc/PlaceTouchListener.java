/*
 * Hides the soft keyboard on any touch and forwards the event to the search helper's input,
 * consuming it.
 */
package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

class PlaceTouchListener implements View.OnTouchListener {
	
	final ActivitySelectPlace2 host;

	PlaceTouchListener(ActivitySelectPlace2 host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		host.hideSoftInput();
		host.searchHelper.input.onTouchEvent(event);
		return true;
	}
}
