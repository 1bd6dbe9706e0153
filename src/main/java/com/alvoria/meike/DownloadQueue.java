package com.alvoria.meike;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.alvoria.log.FileUtil;
import com.alvoria.log.ImageUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.util.ContactPhotoLoader;
import com.alvoria.net.NetworkUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Makes the cached copies ImageLoader shows, one at a time on a worker thread: it downloads urls,
 * reads local files and contact photos, shapes pictures by their mode and then sends message 8001
 * to the MediaUrl's handler.
 */
class DownloadQueue implements Runnable {
	private static DownloadQueue instance;
	private final LinkedList queue = new LinkedList();
	private Context context;

	static synchronized DownloadQueue getInstance() {
		if (instance == null) {
			instance = new DownloadQueue();
		}
		return instance;
	}

	synchronized void init(Context context) {
		if (this.context == null) {
			this.context = context;
			new Thread(this, "DownloadQueue").start();
		}
	}

	synchronized void enqueue(MediaUrl murl) {
		queue.add(murl);
		notify();
	}

	synchronized void removeHandler(Handler handler) {
		for (Iterator it = queue.iterator(); it.hasNext();) {
			MediaUrl m = (MediaUrl) it.next();
			if (m.handler == null || m.handler.get() == handler) {
				it.remove();
			}
		}
	}

	private synchronized MediaUrl take() throws InterruptedException {
		while (queue.isEmpty()) {
			wait();
		}
		return (MediaUrl) queue.removeFirst();
	}

	@Override
	public void run() {
		while (true) {
			try {
				MediaUrl m = take();
				if (ImageUtil.getInstance().hasCache(m) || fetch(m)) {
					Handler h = m.handler == null ? null : (Handler) m.handler.get();
					if (h != null) {
						h.obtainMessage(8001, m).sendToTarget();
					}
				}
			} catch (Exception e) {
				Logger.e("DownloadQueue", "fetch", e);
			}
		}
	}

	private boolean fetch(MediaUrl m) throws Exception {
		String path = ImageUtil.getInstance().cacheFilePath(m);
		String src = m.url;
		InputStream in = null;
		if (m.url.startsWith("http")) {
			in = new URL(NetworkUtil.resolveUrl(m.url)).openStream();
		} else if (m.source == ImageSource.MOBILE_CONTACT) {
			in = ContactPhotoLoader.openContactPhoto(context, Long.parseLong(m.url));
			if (in == null) {
				return false;
			}
		}
		if (in != null) {
			src = FileUtil.saveStreamToFile(in, path + ".tmp");
			if (src == null) {
				return false;
			}
		}
		if (m.source == ImageSource.RECORD) {
			return new File(src).renameTo(new File(path));
		}
		Bitmap bmp = ImageUtil.loadBitmapFromFile2(m.suffix, src, true);
		if (in != null) {
			FileUtil.deleteFile(src);
		}
		if (bmp == null) {
			return false;
		}
		if (m.mode == 1) {
			bmp = ImageUtil.toRoundCorner(bmp, m.size);
		} else if (m.mode == 2) {
			bmp = ImageUtil.toCircle(bmp);
		} else if (m.mode == 3) {
			bmp = ImageUtil.mirror(bmp);
		}
		return ImageUtil.writeBitmapFile(context, bmp, path,
				m.mode == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90).length() > 0;
	}
}
