/*
 * On an item tap, ignored mid-animation, animates the menu out from the tapped button and, if a
 * listener is set, reports the choice 500 ms later.
 */
package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.views.animation.AnimationDirection;

class MenuItemClickListener implements View.OnClickListener {
	
	final MenuComponent menu;
	MenuItemClickListener(MenuComponent menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		if (MenuComponent.animating) {
			return;
		}
		
        if (menu.listener != null) {
			view.postDelayed(new UgcSelectRunnable(this, view), 500);
		}
		MenuAnimation.animateMenuFrom(menu.holder, AnimationDirection.OUT, view);
	}
};
