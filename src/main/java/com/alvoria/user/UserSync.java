package com.alvoria.user;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.alarms.KXAlarmReceiver;

/**
 * Keeps the access token fresh: an alarm, due halfway through the token's lifetime, has
 * KXAlarmReceiver refresh it; the due time is stored so a restart can tell a missed refresh.
 */
public final class UserSync {

	private static final String DUE_KEY = "token_sync_time";

	private UserSync() {
	}

	public static boolean isAlarmDue(Context context) {
		return UserManager.getCurrentUser() != null && System.currentTimeMillis() >= dueTime();
	}

	public static void scheduleAlarm(Context context) {
		LoginInfo login = UserManager.getCurrentUser() == null ? null : UserManager.getCurrentUser().getLoginInfo();
		long lifetime = login == null || login.getTimestamp() <= 0 ? AlarmManager.INTERVAL_DAY * 2 : login.getTimestamp() * 1000;
		long at = System.currentTimeMillis() + lifetime / 2;
		DatabaseManager.getClientConfigTable().logConfigRow(DUE_KEY, String.valueOf(at));
		arm(context, at);
	}

	public static void cancelAlarm(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context));
	}

	public static void onLogin(Context context) {
		scheduleAlarm(context);
	}

	/** After a start with a stored user: re-arms the pending alarm, or starts a new one when due. */
	public static void onAutoLogin(Context context) {
		if (isAlarmDue(context)) {
			scheduleAlarm(context);
		} else {
			arm(context, dueTime());
		}
	}

	private static long dueTime() {
		String due = DatabaseManager.getClientConfigTable().getValue(DUE_KEY);
		return TextUtils.isEmpty(due) ? 0 : Long.parseLong(due);
	}

	private static void arm(Context context, long at) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at, alarmIntent(context));
	}

	private static PendingIntent alarmIntent(Context context) {
		Intent intent = new Intent(context, KXAlarmReceiver.class);
		intent.putExtra("type", 1);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
