/*
 * Listener for the add-friend dialog's blinking background: when the animation ends it sets
 * bgImage to GONE. Start and repeat events are ignored.
 */
package com.alvoria.meike.login;

import android.view.View;
import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {
	
	final GuideAddFriendDialog owner;
	
	GuideAnimationListener(GuideAddFriendDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.bgImage.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
