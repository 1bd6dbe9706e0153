/*
 * Runs one pass of DownloadManager's queue on its own thread, then sleeps 200 ms; the pass is
 * skipped if the service is cancelled.
 */
package com.alvoria.meike.service.update.version;

public class DownloadThread extends Thread {

	final UpgradeDownloadService service;

	public DownloadThread(UpgradeDownloadService service) {
		this.service = service;
	}

	public void run() {
		super.run();
		if (!service.cancelled) {
			try {
				DownloadManager.getInstance().processQueue();
				sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
