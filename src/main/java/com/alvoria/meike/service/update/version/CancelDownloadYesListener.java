/*
 * Handles the Yes button of the cancel-download dialog: clears the deferred flag, stops the
 * download service, marks the download cancelled in DownloadManager and closes the activity.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class CancelDownloadYesListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;

	CancelDownloadYesListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearDownloadDeferred();
		activity.stopDownloadService();
		DownloadManager.getInstance().setCancelled(true);
		activity.finish();
	}

}
