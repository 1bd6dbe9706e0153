/*
 * Handles the "stay signed in" button of the exit dialog.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

/**
 * Keeps the user signed in and clears the pending exit action.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ExitCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This is the same value BirthdaySetListener sets once the popup is done.
		activity.pendingAction = 14;
		dialog.dismiss();
	}
}
