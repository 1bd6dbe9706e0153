package com.alvoria.meike.news.sendugc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvoria.meike.R;

/**
 * Handles a tap on the sleeping screen by recording the wake-up, sending the moon up and out, and
 * then fading the other four views. The isAwake flag makes only the first tap act.
 */
class MoonUpOutFadeOnClick implements View.OnClickListener {

	final ActivitySleeping activity;
	
	MoonUpOutFadeOnClick(ActivitySleeping context) {
		this.activity = context;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.isAwake) {
			activity.isAwake = true;
			// recordAwake is reached once, because isAwake is already set for any later tap.
			activity.recordAwake();
			final long duration = 3500;
			Animation moonUpOut = AnimationUtils.loadAnimation(activity, R.anim.moon_up_out);
			moonUpOut.setDuration(duration);
			activity.moonImage.startAnimation(moonUpOut);
			final long outDuration = 1000;
			Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
			fadeOut.setDuration(outDuration);
			// The fade waits for the 3500 ms moon animation, so the four views fade from 3.5 s to
			// 4.5 s after the tap and then stay hidden.
			fadeOut.setStartOffset(duration);
			fadeOut.setFillAfter(true);
			
			activity.currentTimeView.startAnimation(fadeOut);
			activity.durationView.startAnimation(fadeOut);
			activity.awakeButton.startAnimation(fadeOut);
			activity.seeMoreButton.startAnimation(fadeOut);
			fadeOut.setAnimationListener(new AnimationEndCleanupListener(this));
		}
	}

}
