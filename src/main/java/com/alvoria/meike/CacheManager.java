package com.alvoria.meike;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per kind of data and key (a face or user id), when it was last taken from the server or
 * the local store; SessionCache clears these marks on logout.
 */
public class CacheManager {
	static final String PREFS = "cache_times";
	/** data younger than this needs no refresh from the server */
	private static final long VALID_MILLIS = 60 * 60 * 1000L;
	private static CacheManager instance;
	private final SharedPreferences prefs;

	private CacheManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	public static boolean needRefresh(Context context, int faceId) {
		return !getInstance(context).isValid(CacheType.Friend, faceId);
	}

	public long getUpdateTime(CacheType type, int key) {
		return prefs.getLong(type + "_" + key, 0);
	}

	public boolean isCacheAvailable(CacheType type, int key) {
		return getUpdateTime(type, key) > 0;
	}

	public boolean isValid(CacheType type, int key) {
		return System.currentTimeMillis() - getUpdateTime(type, key) < VALID_MILLIS;
	}

	public void markUpdated(CacheType type, int key) {
		prefs.edit().putLong(type + "_" + key, System.currentTimeMillis()).commit();
	}

	public void markChanged(CacheType type, int key) {
		markUpdated(type, key);
	}

	/** data read from the local store counts as cached, but not as fresh */
	public void markLoaded(CacheType type, int key) {
		if (!isCacheAvailable(type, key)) {
			markUpdated(type, key);
		}
	}
}
