package com.alvoria.meike.news.sendugc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Handles a tap on the sleeping screen by fading out its five views over one second and handing
 * the animation end to a listener. The isAwake flag makes only the first tap do anything.
 */
class FadeOutOnClick implements View.OnClickListener {

	final ActivitySleeping activity;
	
	FadeOutOnClick(ActivitySleeping context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		// Setting isAwake before the animations start means repeat taps during the fade are
		// ignored.
		if (!activity.isAwake) {
			activity.isAwake = true;
			Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
			final long duration = 1000;
			fadeOut.setDuration(duration);
			// The fill-after setting keeps every view faded once the animation ends, and the
			// single Animation instance is shared by all five views.
			fadeOut.setFillAfter(true);
			activity.moonImage.startAnimation(fadeOut);
			activity.currentTimeView.startAnimation(fadeOut);
			activity.durationView.startAnimation(fadeOut);
			activity.awakeButton.startAnimation(fadeOut);
			activity.seeMoreButton.startAnimation(fadeOut);
			fadeOut.setAnimationListener(new ActivityFinishAnimationListener(this));
		}
	}

}
