/*
 * Starts the second stage of the wake-up scene once the first animation finishes. The sun's shine
 * rotates in while the left and right curtain views each slide outward, and all three keep their
 * final frames.
 */
package com.alvoria.meike.news.sendugc;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvoria.meike.R;
import com.alvoria.meike.util.SimpleAnimationListener;

class AwakeAnimationEndListener extends SimpleAnimationListener {

	final ActivityAwake host;

	AwakeAnimationEndListener(ActivityAwake host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// shine
		Animation sunShineRotate = AnimationUtils.loadAnimation(host,
				R.anim.sunshine_rotate_in);
		host.sunshineView.startAnimation(sunShineRotate);
		// Fill-after is set just after starting and before the first frame is drawn, so the view
		// stays in the rotated-in end state instead of snapping back.
		sunShineRotate.setFillAfter(true);

		Animation fadeInRightCurtainAnimation = AnimationUtils.loadAnimation(
				host, R.anim.slide_out_right);

		
		Animation fadeInLeftCurtainAnimation = AnimationUtils.loadAnimation(
				host, R.anim.slide_out_left);
		
		// Both curtains start in the same call sequence so they open together; the left view gets
		// the slide-out-left animation and the right view the slide-out-right one.
		host.curtainLeftView.startAnimation(fadeInLeftCurtainAnimation);
		host.curtainRightView.startAnimation(fadeInRightCurtainAnimation);
		fadeInRightCurtainAnimation.setFillAfter(true);
		fadeInLeftCurtainAnimation.setFillAfter(true);
	}
}
