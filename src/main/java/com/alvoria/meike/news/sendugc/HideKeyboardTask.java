/*
 * Runnable that asks the activity to hide the soft keyboard when it runs.
 */
package com.alvoria.meike.news.sendugc;

class HideKeyboardTask implements Runnable {
	
	final SendNewsMainActivity activity;
	
	HideKeyboardTask(SendNewsMainActivity context) {
		this.activity = context;
	}
	
	@Override
	public void run() {
		activity.hideSoftInput();
	}

}
