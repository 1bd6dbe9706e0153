/*
 * Handles the No button of the cancel-download dialog: clears the deferred flag set before the
 * dialog showed and closes the activity, leaving the download running.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class CancelDownloadNoListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;

	CancelDownloadNoListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearDownloadDeferred();
		activity.finish();
	}

}
