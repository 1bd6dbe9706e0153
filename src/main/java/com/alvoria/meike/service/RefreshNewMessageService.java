package com.alvoria.meike.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.alvoria.log.Logger;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.chatting.engine.ChatDataManager;

public class RefreshNewMessageService extends Service {
	
	public static final String TAG = RefreshNewMessageService.class.getName();
	
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;	
	private MessagePollingThread pollThread = null;

	long startTime, lastLongPollTime, lastQueryTime, lastMessageTime;
	
	static RefreshNewMessageService instance = null;

	final boolean needsRefresh() {
		ChatDataManager cdm = ChatDataManager.init(getApplicationContext());
		int mode = cdm.getSyncState();
		long last = cdm.getSyncTime();
		long current = System.currentTimeMillis();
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

		if (mode == 2) {
			if (span2 < 10 * 60 * 1000)
				return true;

			if (span3 < 60 * 60 * 1000 && span1 > 2 * 60 * 1000)
				return true;

			if (span1 > 15 * 60 * 1000)
				return true;

		} else if (mode == 0) {
			if (span1 > 60 * 1000)
				return true;

		} else
			return true;

		return false;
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

		if (pollThread != null)
			pollThread.stopped = true;

		pollThread = new MessagePollingThread(this);
		pollThread.start();
		Logger.d("TEST", "SERVICE START");
	}
}
