/*
 * Finishes the host activity once an animation ends and swaps in a fade-in/fade-out pair for the
 * activity transition, so the exit is a cross-fade rather than the default slide.
 */
package com.alvoria.meike.news.sendugc;

import android.view.animation.Animation;

import com.alvoria.meike.R;
import com.alvoria.meike.util.SimpleAnimationListener;

class ActivityFinishAnimationListener extends SimpleAnimationListener {
	
	final FadeOutOnClick host;

	ActivityFinishAnimationListener(FadeOutOnClick host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The transition override is called right after finish(), which is the point where Android
		// applies it to the closing activity.
		host.activity.finish();
		host.activity.overridePendingTransition(R.anim.imageswitcher_fade_in,
				R.anim.imageswitcher_fade_out);
	}
}
