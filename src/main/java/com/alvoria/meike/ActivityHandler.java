package com.alvoria.meike;

import android.os.Handler;
import android.os.Message;

/**
 * Hands a screen's messages to its handleMessage.
 */
class ActivityHandler extends Handler {
	final KXActivity activity;

	ActivityHandler(KXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.handleMessage(msg)) {
			super.handleMessage(msg);
		}
	}
}
