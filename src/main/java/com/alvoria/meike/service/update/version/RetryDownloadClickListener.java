/*
 * Restarts the download from the retry dialog: stops the download service, starts it again, then
 * closes the activity.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class RetryDownloadClickListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;

	RetryDownloadClickListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopDownloadService();
		activity.startDownload();
		activity.finish();
	}

}
