/*
 * Fetches one package on a worker thread and writes it to the app's package path. While bytes
 * arrive, it posts messages to the service's handler, and that handler updates the notification.
 * The notification is created before any network call. Every report carries this task's notifyId
 * and app name, so several downloads can run side by side. On any exception the partial file is
 * deleted and a failure report goes out.
 */
package com.alvoria.meike.set;

import android.os.Message;

import com.alvoria.log.FileUtil;
import com.alvoria.log.IoUtils;
import com.alvoria.log.Logger;
import com.alvoria.meike.R;
import com.alvoria.net.NetworkUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one app to ApkFileUtil.getApkPath(appName) under its own notification, reporting
 * 9002 with the percent, then 9003 when done or 9004 when it failed.
 */
class DownloadTask implements Runnable {
	final DownloadAppService service;
	private final String downloadUrl;
	private final String appName;
	private final int notifyId;

	DownloadTask(DownloadAppService service, String downloadUrl, String appName, String logoUrl,
			int notifyId) {
		this.service = service;
		this.downloadUrl = downloadUrl;
		this.appName = appName;
		this.notifyId = notifyId;
	}

	/**
	 * Each report names its notification by notifyId and appName, so the handler updates the right
	 * one when several downloads run.
	 */
	private void send(int what, int percent, String text) {
		Message msg = service.handler.obtainMessage(what, percent, 0, text);
		msg.getData().putInt("notifyId", notifyId);
		msg.getData().putString("appname", appName);
		msg.sendToTarget();
	}

	@Override
	public void run() {
		// The notification exists before the first report, since the handler ignores reports while
		// the service has none.
		service.showNotification(notifyId, appName);
		String path = ApkFileUtil.getApkPath(appName);
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection conn = new URL(NetworkUtil.resolveUrl(downloadUrl)).openConnection();
			// This is -1 when the server gives no length, so the percent below stays 0.
			long total = conn.getContentLength();
			in = conn.getInputStream();
			FileUtil.prepareFile(path);
			out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			long done = 0;
			int sent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// Computed in long so done * 100 cannot overflow, e.g. 8192 of 200000 bytes gives
				// 819200 / 200000 = 4.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// A report goes out only when the percent rises, so there are at most 100 progress
				// messages, and none when the length is unknown.
				if (percent > sent) {
					sent = percent;
					send(9002, percent, service.getString(R.string.download_notification_progress, appName));
				}
			}
			// Closed before the done report, so the file is complete when the user is offered the
			// install.
			out.close();
			send(9003, 100, service.getString(R.string.download_if_install, appName));
		} catch (Exception e) {
			Logger.e("DownloadTask", "download " + downloadUrl, e);
			// Deleting the partial file means the path never holds half a download after a
			// failure.
			FileUtil.deleteFile(path);
			send(9004, 0, service.getString(R.string.upgrade_download_error_notification_ticker));
		} finally {
			// The finally block closes whatever was opened on the failure path, where the explicit
			// close above was never reached.
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}
}
