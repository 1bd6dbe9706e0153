/*
 * Starts the download service when the upgrade dialog's download button is pressed, then closes
 * the dialog activity.
 */
package com.alvoria.meike.service.update.version;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

	final UpgradeDialogActivity activity;

	DownloadClickListener(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startDownload();
		activity.finish();
	}

}
