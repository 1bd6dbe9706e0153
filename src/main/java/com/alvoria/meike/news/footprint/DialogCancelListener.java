/*
 * Ties a dialog's cancel event to a background task, so dismissing the dialog by cancel also
 * cancels the task.
 */
package com.alvoria.meike.news.footprint;

import android.content.DialogInterface;

import com.alvoria.engine.CallbackTask;

class DialogCancelListener implements DialogInterface.OnCancelListener { 
	final DeleteConfirmListener owner;
	final CallbackTask task;
	DialogCancelListener(DeleteConfirmListener owner, CallbackTask task) {
		this.owner = owner;
		this.task = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog cancels the task it was created with.
		task.cancel(true);
	}
}
