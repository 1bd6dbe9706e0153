package com.alvoria.meike.login;

import android.os.Message;
import android.text.TextUtils;

import com.alvoria.meike.api.request.CaptchaImageRequest;

/**
 * Fetches a captcha image on the calling thread; a non-empty path posts message 1111 to the activity's
 * handler. Failures are only printed.
 */
class LoginTokenRunnable implements Runnable {
	final LoginActivity activity;
	
	LoginTokenRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		CaptchaImageRequest request = new CaptchaImageRequest();
		request.setContextAndParams(activity, null);
		
		try {
			activity.imagePath = request.sendRequest();
			if(!TextUtils.isEmpty(activity.imagePath)) {
				Message msg = Message.obtain();
				msg.what = 1111;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
