/*
 * Runs the host activity's cleanup, then finishes it with a fade transition once the animation it
 * listens to has ended.
 */
package com.alvoria.meike.news.sendugc;

import android.view.animation.Animation;

import com.alvoria.meike.R;
import com.alvoria.meike.util.SimpleAnimationListener;

class AnimationEndCleanupListener extends SimpleAnimationListener {
	
	final MoonUpOutFadeOnClick owner;

	AnimationEndCleanupListener(MoonUpOutFadeOnClick owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// cleanup() runs before finish() so the activity's own teardown happens while it is still
		// the current activity.
		owner.activity.cleanup();
		owner.activity.finish();
		owner.activity.overridePendingTransition(
				R.anim.imageswitcher_fade_in,
				R.anim.imageswitcher_fade_out);
	}
}
