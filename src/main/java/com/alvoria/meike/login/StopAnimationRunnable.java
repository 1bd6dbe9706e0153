/*
 * Stops the splash logo animation, then starts LoadUserTask and stores it on the activity so
 * onDestroy can cancel it if the screen closes first.
 */
package com.alvoria.meike.login;

import android.graphics.drawable.AnimationDrawable;

class StopAnimationRunnable implements Runnable {
	final StartActivity activity;
	final AnimationDrawable drawable;

	StopAnimationRunnable(StartActivity activity, AnimationDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		drawable.stop();
		//启动后台线程加载用户信息
		activity.loadTask = new LoadUserTask(activity);
		activity.loadTask.execute();
	}
}
