package com.alvoria.meike.news.sendugc;

/**
 * Refreshes the time display and re-posts activity.timeTicker one second later, so the refresh
 * repeats each second while that callback stays queued.
 */
class SleepingTicker implements Runnable {

	final ActivitySleeping activity;
	
	SleepingTicker(ActivitySleeping context) {
		this.activity = context;
	}
	
	@Override
	public void run() {
		activity.refreshTimeDisplay();
		// This re-posts the activity's timeTicker field rather than this object, so it repeats
		// only when that field holds this ticker.
		activity.handler.postDelayed(activity.timeTicker, 1000);
	}

}
