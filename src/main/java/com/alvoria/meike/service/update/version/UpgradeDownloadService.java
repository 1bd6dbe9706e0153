/*
 * Runs the upgrade download as a service: onStart starts a DownloadThread and an ongoing progress
 * notification, and DownloadManager receives this service and a DownloadHandler so progress can
 * reach updateNotification. Each notification state carries a PendingIntent that opens
 * UpgradeDialogActivity with the matching dialog: 2 while downloading, 3 when finished and 4 after
 * an error. onDestroy marks the download cancelled, unregisters from DownloadManager, stops the
 * thread and removes the notification.
 */
package com.alvoria.meike.service.update.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;

public class UpgradeDownloadService extends Service {
	
	Notification notification;
	NotificationManager notificationManager;
	
	boolean cancelled = false;
	
	DownloadThread downloadThread = null;
	
	private Handler handler = new DownloadHandler(this);
	
	private PendingIntent buildPendingIntent(int dialogType) {
		Intent notificationIntent = new Intent(this, UpgradeDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("dialogtype", dialogType);
		notificationIntent.putExtras(bundle);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every state, so
		// each call replaces the dialogtype extra that the notification opens with.
		return PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	/**
	 * 显示下载进度通知
	 */
	private void showDownloadNotification() {
		
		String tickerText = getString(R.string.upgrade_downloading_notification_ticker);
		
		notification = new Notification(android.R.drawable.stat_sys_download, tickerText, System.currentTimeMillis());
		// Ongoing, so the user cannot clear it while the download runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_download_progress);
		contentView.setImageViewResource(R.id.notificationImage, android.R.drawable.stat_sys_download);
		contentView.setTextViewText(R.id.notificationTitle, "Download:MeiKe for android");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		// Starts as an indeterminate bar at 0 of 100 until the first percent above zero arrives.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, true);
		
		notification.contentView = contentView;
		
		notification.contentIntent = buildPendingIntent(2);
		
		notificationManager.notify(NotificationIds.DOWNLOAD, notification);
	}
	
	/**
	 * 更新下载进度通知
	 * 
	 * @param statusId 下载状态的id
	 * @param percent 下载进度百分比
	 * @param message 提醒消息
	 */
	final void updateNotification(int statusId, int percent, String message) {
		// Requires showDownloadNotification to have run, since notification is only built there;
		// the message becomes the title line in every state.
		notification.contentView.setTextViewText(R.id.notificationTitle, message);
		// Status 9003 switches to the finished icon and ticker, a full bar and the install dialog;
		// 9004 keeps the bar but links to the retry dialog, and uses the error ticker as the title
		// when message is empty.
		if (statusId == 9003) {
			notification.tickerText = getString(R.string.upgrade_downloaded_notification_ticker);
			notification.icon = android.R.drawable.stat_sys_download_done;
			
			notification.contentView.setTextViewText(R.id.notificationPercent, percent + "%");
			notification.contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
			
			notification.contentIntent = buildPendingIntent(3);
		} else if (statusId == 9004) {
			if(TextUtils.isEmpty(message)) {
				notification.contentView.setTextViewText(R.id.notificationTitle, getString(R.string.upgrade_download_error_notification_ticker));
			}
			notification.tickerText = getString(R.string.upgrade_download_error_notification_ticker);
			
			notification.contentIntent = buildPendingIntent(4);
		} else {
			// Example: percent 42 shows 42% and a determinate bar at 42; percent 0 or below hides
			// the percent text and leaves the bar as it was.
			if(percent > 0) {
				notification.tickerText = getString(R.string.upgrade_downloading_notification_ticker);
				notification.contentView.setViewVisibility(R.id.notificationPercent, View.VISIBLE);
				notification.contentView.setTextViewText(R.id.notificationPercent, percent + "%");
				notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
			} else {
				notification.contentView.setViewVisibility(R.id.notificationPercent, View.GONE);
			}
		}
		notificationManager.notify(NotificationIds.DOWNLOAD, notification);
	}
	
	/**
	 * 取消通知栏通知
	 */
	private void cancelNotification() {
		try {
			notificationManager.cancel(NotificationIds.DOWNLOAD);
		} catch (Exception e) {
			Log.e("DownloadService", "cancelNotification", e);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		DownloadManager.getInstance().setService(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		DownloadManager.getInstance().setHandler(handler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
		DownloadManager.getInstance().clearService();
		if (downloadThread != null && downloadThread.isAlive()) {
			try {
				//停止下载线程，忽略可能抛出的异常
				downloadThread.stop();
			} catch (Exception e) {
			}
		}
		downloadThread = null;
		cancelNotification();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// Repeated start requests while a thread is alive neither restart the download nor rebuild
		// the notification.
		if(downloadThread == null || !downloadThread.isAlive()) {
			downloadThread = new DownloadThread(this);
			showDownloadNotification();
			downloadThread.start();
		}
	}
	
}
