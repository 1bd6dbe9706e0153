/*
 * Logs out in two phases. On the background thread it builds a mode-2 login request, cancels
 * notifications, stops the task queue and message service, and posts message 9999 on the message
 * bus. Then, on the main thread, it opens the login screen with that request and leaves the
 * current activity.
 */
package com.alvoria.meike.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.MessageBus;
import com.alvoria.meike.login.LoginActivity;
import com.alvoria.meike.login.LoginRequest;
import com.alvoria.meike.service.RefreshNewMessageService;
import com.alvoria.meike.task.TaskQueue;

public class LogoutTask extends AsyncTask<Void, Void, Integer> {

	private KXActivity activity;
	private LoginRequest loginRequest;

	public LogoutTask(KXActivity kxactivity) {
		activity = kxactivity;
	}
	
	private void stopMessageService() {
		Intent intent = new Intent(activity, RefreshNewMessageService.class);
		activity.stopService(intent);
	}

	protected Integer runInBackground(Void... params) {
		clearState();
		Message message = Message.obtain();
		message.what = 9999;
		MessageBus.getInstance().send(message);
		return 0;
	}

	protected void clearState() {
		// Kept in a field because openLogin passes it in the intent; onPostExecute runs after
		// doInBackground, so it is already set by then.
		loginRequest = LoginRequest.forMode(2);
		activity.cancelAllNotifications();
		TaskQueue.getInstance().stop();
		stopMessageService();
	}

	protected void openLogin(Intent intent) {
		intent.setClass(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("request_in_intent", loginRequest);
		activity.startActivity(intent);
		activity.finishOrReturnToNavigator();
	}

	protected void afterLogout(Integer result) {
		super.onPostExecute(result);
		openLogin(new Intent());
	}

	@Override
	protected Integer doInBackground(Void... voids) {
		return runInBackground(voids);
	}

	@Override
	protected void onPostExecute(Integer result) {
		afterLogout(result);
	}
}
