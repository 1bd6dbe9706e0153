/*
 * Handles the exit dialog's confirm button. It starts three logout steps in order and never waits
 * for their results.
 */
package com.alvoria.meike.set;

import android.content.DialogInterface;

import com.alvoria.meike.activity.ClearCacheTask;
import com.alvoria.meike.activity.LogoutTask;
import com.alvoria.meike.set.userapi.LogoutRequest;

/**
 * Logs out: tells the server, stops the services and opens the login screen, then clears the
 * caches. The three run one after another on the AsyncTask serial executor.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ExitConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No listener is passed, so the screen does not wait for the server's answer or react to
		// it.
		new LogoutRequest().requestAsyncSimple(activity, null);
		new LogoutTask(activity).execute();
		// Gets the application context, so the cache task does not hold the activity that logout
		// is leaving.
		new ClearCacheTask(activity.getApplicationContext()).execute();
	}
}
