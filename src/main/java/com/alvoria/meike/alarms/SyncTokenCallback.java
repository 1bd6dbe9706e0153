/*
 * Result listener for the alarm-driven token refresh. A successful result schedules the next alarm
 * through UserSync, while a failure sets no alarm here.
 */
package com.alvoria.meike.alarms;

import android.content.Context;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.UserSync;

class SyncTokenCallback implements EngineListener {
	final KXAlarmReceiver receiver;
	final Context context;
	
	SyncTokenCallback(KXAlarmReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			UserSync.scheduleAlarm(context);
		}
		
	}
}
