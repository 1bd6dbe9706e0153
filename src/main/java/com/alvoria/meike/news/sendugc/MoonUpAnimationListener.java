package com.alvoria.meike.news.sendugc;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvoria.meike.R;
import com.alvoria.meike.util.SimpleAnimationListener;

/**
 * Chains the moon animation: when the animation it listens to ends, the moon image starts the
 * moon_up animation and keeps its end position.
 */
class MoonUpAnimationListener extends SimpleAnimationListener {

	final ActivitySleeping activity;
	
	MoonUpAnimationListener(ActivitySleeping context) {
		this.activity = context;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		Animation moonUp = AnimationUtils.loadAnimation(activity, R.anim.moon_up);
		activity.moonImage.startAnimation(moonUp);
		// This is set after the animation has started, and it still makes the moon stay where
		// moon_up leaves it.
		moonUp.setFillAfter(true);
	}

}
