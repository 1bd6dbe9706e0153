package com.alvoria.meike.news.sendugc;

import android.view.ViewTreeObserver;

/**
 * Scrolls the avatar strip to its end after a layout pass, then removes itself so that it acts
 * once for each registration.
 */
class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ActivitySelectWithFriends activity;
	
	ScrollOnLayoutListener(ActivitySelectWithFriends context) {
		this.activity = context;
	}
	
	@Override
	public void onGlobalLayout() {
		// Measuring with 0 for both specs asks for the strip's natural size, so its full width is
		// known even if it is wider than the screen.
		activity.avatarContainer.measure(0, 0);
		int childWidth = activity.avatarContainer.getMeasuredWidth();	
		// A horizontal scroll view clamps the position, so scrolling to the full width lands on
		// the last avatar.
		activity.avatarScrollView.scrollTo(childWidth, 0);
		activity.avatarScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
