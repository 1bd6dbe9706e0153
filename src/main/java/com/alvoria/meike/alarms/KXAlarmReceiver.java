/*
 * Broadcast receiver for app alarms. An intent whose extra "type" is 1 triggers an access-token
 * refresh: the current user's uid and extra login data go out through RefreshTokenRequest, and
 * SyncTokenCallback handles the result. A missing extras bundle, user or login info ends the work
 * silently.
 */
package com.alvoria.meike.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvoria.log.Logger;
import com.alvoria.meike.api.request.RefreshTokenRequest;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

public class KXAlarmReceiver extends BroadcastReceiver {

	public void syncAccessToken(Context context) {
		Logger.log("AlarmReceiver", "do syncAccessToken");
		User user = UserManager.getCurrentUser();
		if (user == null) {
			return;
		}
		LoginInfo loginInfo = user.getLoginInfo();
		if (loginInfo == null) {
			return;
		}
		
		RefreshTokenRequest refresh = new RefreshTokenRequest();
		refresh.buildParams(loginInfo.getUid(), loginInfo.getExtra());
		refresh.requestAsyncSimple(context, new SyncTokenCallback(this, context));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras() == null) {
			return;
		}
		// getInt gives 0 for an absent key, so intents without "type" do nothing.
		int type = intent.getExtras().getInt("type");
		
		// 1: 同步access token
		if (type == 1) {
			syncAccessToken(context);
		}
	}
}
