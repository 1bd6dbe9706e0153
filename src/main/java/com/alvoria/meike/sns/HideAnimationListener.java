package com.alvoria.meike.sns;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the share view's item area and count once an animation finishes, setting both to GONE so
 * they take no layout space; start and repeat do nothing.
 */
class HideAnimationListener implements Animation.AnimationListener {
	
	final SnsShareView holder;
	
	HideAnimationListener(SnsShareView holder) {
		this.holder = holder;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		holder.itemHolder.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
