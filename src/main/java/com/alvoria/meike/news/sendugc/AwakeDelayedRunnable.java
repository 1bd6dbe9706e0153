/*
 * Refreshes the time texts and then schedules host.timeRefresher on the handler one second (1000
 * ms) later.
 */
package com.alvoria.meike.news.sendugc;

class AwakeDelayedRunnable implements Runnable {

	final ActivityAwake host;

	AwakeDelayedRunnable(ActivityAwake host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.updateTimeTexts();
		host.handler.postDelayed(host.timeRefresher, 1000);
	}
}
