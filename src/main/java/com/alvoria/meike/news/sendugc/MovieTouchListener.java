/*
 * Hides the soft keyboard on any touch and forwards the event to the search view's input.
 */
package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

/**
 * 收起键盘并把触摸事件交给地图
 */
class MovieTouchListener implements View.OnTouchListener {
	final ActivitySelectMovie host;

	MovieTouchListener(ActivitySelectMovie host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		host.hideSoftInput();
		host.searchView.input.onTouchEvent(event);
		// Returning true consumes the event, so the touched view itself does no further handling.
		return true;
	}
}
