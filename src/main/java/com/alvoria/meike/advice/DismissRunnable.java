/*
 * Delayed step after successful feedback: closes the thank-you dialog, then finishes the feedback
 * activity.
 */
package com.alvoria.meike.advice;

class DismissRunnable implements Runnable {
	final SubmitCallback callback;
	
	DismissRunnable(SubmitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.loadingDialog.dismiss();
		callback.activity.finish();
	}
}
