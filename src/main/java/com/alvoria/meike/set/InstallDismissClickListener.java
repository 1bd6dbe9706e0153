/*
 * Dialog button listener that stores install flag 0 for the app, starts the download service and
 * then closes the install activity, in that order.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

class InstallDismissClickListener implements DialogInterface.OnClickListener {
    final InstallAppDialogActivity activity;

	InstallDismissClickListener(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.saveInstallFlag(activity.appName, 0);
        this.activity.startDownloadService();
        this.activity.finish();
	}
}
