/*
 * Dialog button handler that only finishes the activity, closing the dialog without starting any
 * install.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class UpgradeFinishListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;
	
	UpgradeFinishListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
