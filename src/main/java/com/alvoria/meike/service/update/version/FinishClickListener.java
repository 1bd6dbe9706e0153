/*
 * Closes the dialog activity when the upgrade dialog's ignore button is pressed, and does nothing
 * else.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;

	FinishClickListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
