/*
 * Consumes a touch-down only when it actually closed the menu; otherwise the event passes on to
 * other handlers.
 */
package com.alvoria.meike.news.widget;

import android.view.MotionEvent;
import android.view.View;

class MenuHideTouchListener implements View.OnTouchListener {
	
	final MenuComponent menu;
	MenuHideTouchListener(MenuComponent menu) {
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (menu.hideMenu()) {
				return true;
			}
		}
		return false;
	}
};
