/*
 * Cancel listener for the feedback loading dialog: cancelling the dialog cancels the pending
 * feedback request, if one was started.
 */
package com.alvoria.meike.advice;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AdviceActivity activity; 
	
	DialogCancelListener(AdviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.requestTask != null) {
			activity.requestTask.cancel(true);
		}
	}
}
