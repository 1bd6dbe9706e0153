package com.alvoria.meike.set;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alvoria.log.Logger;
import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads apps in background threads, one task per start, each tracked by its own notification
 * id taken from notificationCount.
 */
public class DownloadAppService extends Service {

	DownloadTask downloadTask = null;
	NotificationManager notificationManager;
	Handler handler = new DownloadProgressHandler(this);
	
	private static int notificationCount = 0;

	/**
	 * Build a intent to start the specify DialogActivity by NotificationManager
	 * @param notifyId The notification unique id
	 * @param dialogType The specify dialog type
	 * @param appName The application name
	 * @return A intent to start the specify DialogActivity
	 */
	private PendingIntent createDialogIntent(int notifyId, int dialogType,
			String appName) {
		Intent intent = new Intent(this, InstallAppDialogActivity.class);

		//Put the arguments to bundle, and put into intent
		Bundle bundle = new Bundle();
		bundle.putInt("dialogtype", dialogType);
		bundle.putString("appname", appName);
		bundle.putInt("notifyId", notifyId);
		intent.putExtras(bundle);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The notifyId as request code gives every download its own PendingIntent and extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return contentIntent;
	}

	/**
	 * Build a dummy intent for NotificationManager
	 * @param notifyId dummy
	 * @param appName dummy
	 * @return A dummy intent for NotificationManager
	 */
	private PendingIntent createNotifyIntent(int notifyId, String appName) {
		// An empty intent makes tapping a progress or error notification do nothing.
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return contentIntent;
	}

	Notification notification;
	private final Map<Integer, Notification> notifications = new ConcurrentHashMap<Integer, Notification>();
	/**
	 * Update notification's content
	 * @param notifyId The notification unique id
	 * @param appName app The application name
	 * @param what Indicates if download success or error.
	 * @param arg The downloaded data percent
	 * @param data The message shown to user
	 */
	final void updateNotification(int notifyId, String appName, int what, int arg, String data) {
		Notification notification = notifications.get(notifyId);
		if (notification == null) {
			notification = this.notification;
		}
		notification.contentView.setTextViewText(R.id.notificationTitle, data);
		// 9003 is success: progress is forced to full, and tapping opens the install dialog with
		// type 2.
		if (what == 9003) {
			notification.tickerText = getString(R.string.upgrade_downloaded_notification_ticker);
			notification.icon = android.R.drawable.stat_sys_download_done;

			notification.contentView.setTextViewText(
					R.id.notificationPercent,
					String.valueOf(arg) + "%");
			notification.contentView.setProgressBar(R.id.notificationProgress,
					100, 100, false);
			notification.contentIntent = createDialogIntent(notifyId, 2,
					appName);
		} else if (what == 9004) {
			// An empty error text is replaced by the generic error string so the title is never
			// blank.
			if (TextUtils.isEmpty(data)) {
				notification
						.contentView
						.setTextViewText(
								R.id.notificationTitle,
								getString(R.string.upgrade_download_error_notification_ticker));
			}
			notification.tickerText = getString(R.string.upgrade_download_error_notification_ticker);
			notification.contentIntent = createNotifyIntent(notifyId, appName);

			// Auto-cancel lets the user clear the error notification by tapping it.
			notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		}else {
			// Values of zero or less hide the percent label instead of showing 0%.
			if (arg > 0) {
				notification.tickerText = getString(R.string.upgrade_downloading_notification_ticker);
				notification.contentView.setViewVisibility(R.id.notificationPercent, View.VISIBLE);
				notification.contentView.setTextViewText(R.id.notificationPercent, String.valueOf(arg) + "%");
				notification.contentView.setProgressBar(R.id.notificationProgress,
						100, arg, false);
				notification.contentIntent = createNotifyIntent(notifyId, appName);
				
			}else {
				notification.contentView.setViewVisibility(R.id.notificationPercent, View.INVISIBLE);
			}
		}
		notificationManager.notify(notifyId, notification); 
	}

	/**
	 * Send error message which contains error info to notification
	 * @param arg The kind of error
	 * @param errorinfo The description of error info
	 * @param notifyId The notification unique id
	 * @param appName The application name
	 */
	private void sendErrorMessage(int arg, String errorinfo, int notifyId, String appName) {
		Message msg = Message.obtain();
		msg.what = 9004;
		msg.arg1 = arg;
		msg.obj = errorinfo;
		// The id and app name travel in the message data; msg.obj carries the text shown to the
		// user.
		msg.getData().putInt("notifyId", notifyId);
		msg.getData().putString("appname", appName);
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			Logger.d("HTTPUTIL", "downloadAPK mHandler is null");
		}
	}

	/**
	 * Show download progress status in Notification
	 * @param notifyId The notification unique id
	 * @param appName The application name
	 */
	final void showNotification(int notifyId, String appName) {
		String tickerText = getString(R.string.upgrade_downloading_notification_ticker);

		// Built in a local, so a download starting on another thread cannot swap it before it is
		// stored under this id; the field keeps the latest for ids never shown.
		Notification notification = this.notification = new Notification(android.R.drawable.stat_sys_download,
				tickerText, System.currentTimeMillis());

		// Ongoing keeps the progress notification from being swiped away during the download.
		notification.flags = notification.flags
				| Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification_download_progress);
		contentView.setImageViewResource(R.id.notificationImage,
				android.R.drawable.stat_sys_download);
		contentView.setTextViewText(
				R.id.notificationTitle,
				getResources().getString(
						R.string.download_notification_progress, appName));
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		// Indeterminate until the first progress update sets a real value.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, true);
		notification.contentView = contentView;

		notification.contentIntent = createNotifyIntent(notifyId, appName);

		notifications.put(notifyId, notification);
		notificationManager.notify(notifyId, notification);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService("notification");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Sends a cancel error for every id handed out.
		for (int i = 0; i < notificationCount; i++) {
			sendErrorMessage(-1, getString(R.string.upgrade_notification_content_cancel_error),i,null);			
		}
		downloadTask = null;
		// Only the fixed downloadId notification is cancelled here; per-download ids are left for
		// the queued error messages.
		cancelNotification();
	}

	private void cancelNotification() {
		try {
			notificationManager.cancel(NotificationIds.DOWNLOAD);
		} catch (Exception ex) {
			Log.e("DownloadService", "cancelNotification", ex);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent, possible on a service restart, carries no download to start.
		if (intent == null) {
			return;
		}
		String downloadUrl = intent.getStringExtra("download_url");
		String appName = intent.getStringExtra("appname");
		String logoUrl = intent.getStringExtra("logo");

		downloadTask = new DownloadTask(this, downloadUrl,
				appName, logoUrl, notificationCount++);

		new Thread(downloadTask).start();
	}

}
