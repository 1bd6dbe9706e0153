/*
 * Reports the raw screen coordinates of a press to the adapter and returns false, so the touch
 * still reaches the view's other handlers.
 */
package com.alvoria.meike.friends;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener {
	final FriendListAdapter2 adapter;
	
	TouchPositionListener(FriendListAdapter2 adapter){
		this.adapter = adapter;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Only the press is reported; moves and releases are ignored.
		if (action == MotionEvent.ACTION_DOWN){
			adapter.handleTouchUp(event.getRawX(), event.getRawY());
		}
		return false;
	}
}
