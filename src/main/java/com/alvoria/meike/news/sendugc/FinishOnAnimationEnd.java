/*
 * Runs when an awake animation ends: the host cleans up, finishes, and swaps in its own fade
 * transition.
 */
package com.alvoria.meike.news.sendugc;

import android.view.animation.Animation;

import com.alvoria.meike.R;
import com.alvoria.meike.util.SimpleAnimationListener;

class FinishOnAnimationEnd extends SimpleAnimationListener {
	
	final AwakeClickListener owner;
	FinishOnAnimationEnd(AwakeClickListener o) {
		this.owner = o;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.host.cleanUp();
		owner.host.finish();
		// This must follow finish() directly, or the platform's default transition is used
		// instead.
		owner.host.overridePendingTransition(R.anim.imageswitcher_fade_in, R.anim.imageswitcher_fade_out);
	}
}
