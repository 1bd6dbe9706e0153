package com.alvoria.meike;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvoria.user.LoginInfo;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

/**
 * The device's sign-in session: whether someone has signed in here, and the uid and token of the
 * signed-in user (0 and null when there is none).
 */
public class AppSession {
	private static AppSession instance;
	private SharedPreferences prefs;

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public void setLoggedIn(boolean loggedIn) {
		prefs.edit().putBoolean("logged_in", loggedIn).commit();
	}

	public int getUid() {
		LoginInfo info = getLoginInfo();
		return info == null ? 0 : info.getUid();
	}

	public String getSessionKey() {
		LoginInfo info = getLoginInfo();
		return info == null ? null : info.getToken();
	}

	private LoginInfo getLoginInfo() {
		User user = UserManager.getCurrentUser();
		return user == null ? null : user.getLoginInfo();
	}
}
