/*
 * Resets the title bar on any touch of the search field, then hands the event to the field itself.
 * Returning true marks the touch as handled here.
 */
package com.alvoria.meike.friends;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final ActivitySearchFriend activity;

	SearchTouchListener(ActivitySearchFriend activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.titleBar.reset();
		activity.searchBox.input.onTouchEvent(event);
		return true;
	}
}
