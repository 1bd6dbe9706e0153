package com.alvoria.meike.login;

import android.os.Message;
import android.text.TextUtils;

import com.alvoria.meike.api.request.TokenRequest;

/**
 * Fetches a token on the calling thread; a non-empty token posts message 1111 to the activity's
 * handler. Failures are only printed.
 */
class LoginTokenRunnable implements Runnable {
	final LoginActivity activity;
	
	LoginTokenRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		TokenRequest request = new TokenRequest();
		request.setContextAndParams(activity, null);
		
		try {
			activity.token = request.getToken();
			if(!TextUtils.isEmpty(activity.token)) {
				Message msg = Message.obtain();
				msg.what = 1111;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
