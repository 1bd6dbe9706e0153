/*
 * Hosts the message polling thread as an Android service and owns the timing state it uses.
 * onCreate sets the start, long-poll and query timestamps, onStart replaces any running
 * MessagePollingThread with a new one, and the static instance lets that thread use the service as
 * its request context. needsRefresh decides from the sync state and those timestamps whether a
 * full message fetch is due.
 */
package com.alvoria.meike.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.alvoria.log.Logger;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.service.update.version.UpgradeService;

public class RefreshNewMessageService extends Service {
	
	public static final String TAG = RefreshNewMessageService.class.getName();
	
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;	
	private MessagePollingThread pollThread = null;

	long startTime, lastLongPollTime, lastQueryTime, lastMessageTime;
	
	/**
	 * Set in onCreate and cleared in onDestroy; MessagePollingThread passes it as the request
	 * context.
	 */
	static RefreshNewMessageService instance = null;

	final boolean needsRefresh() {
		ChatDataManager cdm = ChatDataManager.init(getApplicationContext());
		int mode = cdm.getSyncState();
		long last = cdm.getSyncTime();
		long current = System.currentTimeMillis();
		// After more than 5 minutes since the last sync, while the app is in the background, the
		// sync state is marked and read again, so mode may change before the checks below.
		if (current - last > 5 * 60 * 1000
				&& !UiUtil.isAppInForeground(getApplicationContext())) {
			cdm.markSyncing();
			mode = cdm.getSyncState();
		}

		long span1 = current - lastQueryTime;
		long span2 = current - startTime;
		long span3 = current - lastLongPollTime;

		Logger.d(TAG,
				"current refresh messsage mode : " + mode + "," + span1);

		// Example: mode 2, started 20 minutes ago, last long poll 20 minutes ago and last query 3
		// minutes ago gives span3 under 60 minutes and span1 over 2 minutes, so true.
		if (mode == 2) {
			if (span2 < 10 * 60 * 1000)
				return true;

			if (span3 < 60 * 60 * 1000 && span1 > 2 * 60 * 1000)
				return true;

			if (span1 > 15 * 60 * 1000)
				return true;

		} else if (mode == 0) {
			// In mode 0 a fetch is due once a minute has passed since the last query; any mode
			// other than 0 or 2 always fetches.
			if (span1 > 60 * 1000)
				return true;

		} else
			return true;

		return false;
	}

	/** Tells of new chat messages in the status bar, as the notice settings ask; a tap brings up the main screen. */
	final void showMessageNotification() {
		Intent intent = new Intent(ChatDataManager.notifyAction, null, this, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_taskbar_top).setAutoCancel(true)
				.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.pull_msg_alert_content))
				.setContentIntent(PendingIntent.getActivity(this, NotificationIds.MESSAGE, intent, PendingIntent.FLAG_UPDATE_CURRENT)).getNotification();
		UpgradeService.applyNoticeSettings(this, notification);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NotificationIds.MESSAGE, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		instance = this;

		startTime = System.currentTimeMillis();
		lastLongPollTime = startTime;
		lastQueryTime = startTime;
	}

	@Override
	public void onDestroy() {
		preferenceListener = null;
		if (pollThread != null) {
			pollThread.stopped = true;
			pollThread = null;
		}

		instance = null;
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The old thread is only flagged, not joined, so it may finish its current cycle or sleep
		// while the new one starts.
		if (pollThread != null)
			pollThread.stopped = true;

		pollThread = new MessagePollingThread(this);
		pollThread.start();
		Logger.d("TEST", "SERVICE START");
	}
}
