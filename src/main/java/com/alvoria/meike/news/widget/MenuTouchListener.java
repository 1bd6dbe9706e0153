/*
 * Rescales the menu on touch-down and returns false, so the trigger's other handling of the event
 * still runs.
 */
package com.alvoria.meike.news.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆触碰，首先重置菜单大小
 * 
 */
class MenuTouchListener implements View.OnTouchListener {
	
	final MenuComponent menu;
	MenuTouchListener(MenuComponent menu) {
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			menu.rescale();
		}
		return false;
	}
};
