/*
 * Handles the wake-up tap once per screen. It records the wake-up, rotates the shine out and fades
 * the time, button and optional sleep-duration views together, then hands off to
 * FinishOnAnimationEnd when the fade ends.
 */
package com.alvoria.meike.news.sendugc;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvoria.meike.R;

/**
 * 起床点击事件
 */
class AwakeClickListener implements View.OnClickListener {

	final ActivityAwake host;

	AwakeClickListener(ActivityAwake host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {

		// sleepChecked guards against a second tap recording a second wake-up or restarting the
		// animations.
		if (!host.sleepChecked) {
			host.sleepChecked = true;
			host.recordAwake();

			Animation shineOut = AnimationUtils.loadAnimation(host,
					R.anim.sunshine_rotate_out);
			// The shine rotates out over 1600 ms; the fade below starts at 1100 ms and lasts 500
			// ms, so both end at 1600 ms.
			shineOut.setDuration(1600);
			host.sunshineView.startAnimation(shineOut);

			Animation shineIn = AnimationUtils.loadAnimation(host,
					android.R.anim.fade_out);
			shineIn.setDuration(500);
			shineIn.setStartOffset(1100);
			shineIn.setFillAfter(true);

			host.currentTimeView.startAnimation(shineIn);
			// One Animation instance is shared by every faded view, so they all run on the same
			// clock and one listener covers them all.
			host.awakeButton.startAnimation(shineIn);

			// The duration view fades only if a last sleep time exists and its duration was
			// actually shown.
			if (!TextUtils.isEmpty(host.lastSleepTime)
					&& host.sleepDurationShown)
				host.sleepDurationView.startAnimation(shineIn);

			shineIn.setAnimationListener(new FinishOnAnimationEnd(this));

		}
	}
}
