package com.alvoria.meike;

import android.content.Context;

/**
 * What the signed-in session has cached beyond the news lists: the CacheManager marks, which
 * reset drops so the next user loads afresh.
 */
public class SessionCache {
	private static SessionCache instance;

	public static synchronized SessionCache getInstance() {
		if (instance == null) {
			instance = new SessionCache();
		}
		return instance;
	}

	public void reset() {
		KXApplication.getInstance().getSharedPreferences(CacheManager.PREFS, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}
}
