package com.alvoria.view;

import android.view.MotionEvent;

/**
 * Listener which reports the fling event.
 *
 */
public interface OnFlingListener {
	//report back the fling so the viewer could determine what it should do.
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
