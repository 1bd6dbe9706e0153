/*
 * Starts the splash logo's frame animation when the handler runs it, 100 ms after StartActivity is
 * created.
 */
package com.alvoria.meike.login;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
	final StartActivity activity;
	final AnimationDrawable drawable;

	StartAnimationRunnable(StartActivity activity, AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		drawable.start();
	}
}
