/*
 * Dialog button handler that starts the APK install through the activity and then finishes the
 * activity, in that order.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class UpgradeExitListener implements DialogInterface.OnClickListener {
	final UpgradeDialogActivity activity;

	UpgradeExitListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installApk();
		activity.finish();
	}

}
