/*
 * Cancels the activity's profile request when the loading dialog is cancelled.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog also cancels the profile request.
 */
class SubmitCancelListener implements DialogInterface.OnCancelListener {
	final SettingActivity activity;

	SubmitCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// There may be no request when the dialog goes away, so a null reference is skipped.
		if (activity.pendingRequest != null) {
			activity.pendingRequest.cancel(true);
		}
	}
}
