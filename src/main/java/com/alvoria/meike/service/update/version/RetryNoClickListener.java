/*
 * Handles declining a retry: stops the download service, marks the download cancelled in
 * DownloadManager and closes the activity.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class RetryNoClickListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;

	RetryNoClickListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopDownloadService();
		DownloadManager.getInstance().setCancelled(true);
		activity.finish();
	}

}
