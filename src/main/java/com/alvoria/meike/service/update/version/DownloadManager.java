/*
 * Streams the upgrade file to getFilePath on the calling thread and reports through the handler.
 * setService and setHandler come first, since processQueue returns at once without a service and
 * send drops messages without a handler. The cancel and defer flags are set from other threads and
 * checked once per chunk.
 */
package com.alvoria.meike.service.update.version;

import android.os.Handler;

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
 * Downloads the new version (UpgradeModel's url) for UpgradeDownloadService and reports to its
 * handler: 9002 with the percent, 9003 when done, 9004 when it failed and 9001 when it was
 * cancelled. While the cancel dialog is up (download deferred) the download waits for the answer.
 */
public class DownloadManager {
	private static DownloadManager instance;

	private UpgradeDownloadService service;
	private Handler handler;
	/**
	 * These flags are volatile because the download loop reads them while other threads set them.
	 */
	private volatile boolean cancelled;
	private volatile boolean downloadDeferred;

	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	/** A new service starts a new download, so an earlier cancel no longer holds. */
	public void setService(UpgradeDownloadService service) {
		this.service = service;
		cancelled = false;
	}

	public void clearService() {
		service = null;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setDownloadDeferred(boolean deferred) {
		downloadDeferred = deferred;
	}

	public String getFilePath() {
		return FileUtil.getAppRoot() + "upgrade/meike.apk";
	}

	private void send(int what, int percent, String text) {
		// The handler is read once into a local, so a concurrent setHandler(null) cannot clear it
		// between the null check and the send.
		Handler h = handler;
		if (h != null)
			h.obtainMessage(what, percent, 0, text).sendToTarget();
	}

	public void processQueue() {
		// The service is held in a local for the same reason: clearService during the download
		// does not take away the strings read from it.
		UpgradeDownloadService s = service;
		if (s == null)
			return;
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection conn = new URL(NetworkUtil.resolveUrl(UpgradeModel.getInstance().getUrl())).openConnection();
			long total = conn.getContentLength();
			in = conn.getInputStream();
			FileUtil.prepareFile(getFilePath());
			out = new FileOutputStream(getFilePath());
			byte[] buf = new byte[8192];
			long done = 0;
			int sent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				// Waits in 200 ms steps while the download is deferred; a cancel also ends the
				// wait, so the check below can stop the download.
				while (downloadDeferred && !cancelled)
					Thread.sleep(200);
				if (cancelled) {
					send(9001, 0, "");
					return;
				}
				out.write(buf, 0, n);
				done += n;
				// For example, with a total of 200000 bytes and a first chunk of 8192, 819200 /
				// 200000 = 4, so 4 percent is posted. With an unknown length (total not above 0),
				// percent stays 0 and no progress message is ever posted.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Only rises are posted, so each percent is sent at most once.
				if (percent > sent) {
					sent = percent;
					send(9002, percent, s.getString(R.string.upgrade_downloading_notification_ticker));
				}
			}
			out.close();
			send(9003, 100, s.getString(R.string.upgrade_downloaded_notification_ticker));
		} catch (Exception e) {
			Logger.e("DownloadManager", "processQueue", e);
			send(9004, 0, s.getString(R.string.upgrade_download_error_notification_ticker));
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}
}
