/*
 * Dialog button listener that removes the activity's notification by its stored id, saves install
 * flag 1 for the app, launches the APK install and finishes the activity.
 */
package com.alvoria.meike.set;

import android.app.NotificationManager;
import android.content.DialogInterface;

class NotificationCancelClickListener implements DialogInterface.OnClickListener {
    final InstallAppDialogActivity activity;

	NotificationCancelClickListener(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((NotificationManager)this.activity.getSystemService(this.activity.NOTIFICATION_SERVICE)).cancel(this.activity.notifyId);
        this.activity.saveInstallFlag(activity.appName, 1);
        this.activity.installApk();
        this.activity.finish();
	}
}
