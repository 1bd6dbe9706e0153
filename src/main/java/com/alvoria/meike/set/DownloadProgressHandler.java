/*
 * Runs on the main thread and turns DownloadTask's messages into notification updates for the
 * download they name.
 */
package com.alvoria.meike.set;

import android.os.Handler;
import android.os.Message;

/**
 * Shows DownloadTask's reports (9002 progress, 9003 done, 9004 failed) in the notification of the
 * download they carry.
 */
class DownloadProgressHandler extends Handler {
	final DownloadAppService service;

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built it.
	 */
	DownloadProgressHandler(DownloadAppService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// No download has shown a notification yet, so there is nothing to update.
		if (service.notification == null) {
			return;
		}
		// The Bundle names the download, what is the report kind, arg1 is the percent and obj is
		// the text DownloadTask put in.
		service.updateNotification(msg.getData().getInt("notifyId"),
				msg.getData().getString("appname"), msg.what, msg.arg1, (String) msg.obj);
	}
}
