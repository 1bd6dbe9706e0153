/*
 * Hides the soft keyboard on any touch; returning false leaves the event unconsumed for the view's
 * normal handling.
 */
package com.alvoria.meike.friends;

import android.view.MotionEvent;
import android.view.View;

class SearchFriendTouchListener implements View.OnTouchListener {
	final ActivitySearchFriend activity;
	
	SearchFriendTouchListener(ActivitySearchFriend activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftInput();
		return false;
	}
}
