/*
 * Animation listener that sets its target view to GONE when the animation ends, so the view stays
 * hidden after a fade-out instead of snapping back; start and repeat are ignored.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
	final View target;

	HideOnAnimationEndListener(View target) {
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		target.setVisibility(android.view.View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}
}
