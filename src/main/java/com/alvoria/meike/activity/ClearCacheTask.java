/*
 * Runs a full sign-out on a background thread. It resets the face and session caches, trims the
 * image disk cache, logs the user out, switches the database to user -1 and finally clears the
 * current user.
 */
package com.alvoria.meike.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.alvoria.db.DatabaseManager;
import com.alvoria.log.ImageUtil;
import com.alvoria.meike.SessionCache;
import com.alvoria.meike.news.FaceCache;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

public class ClearCacheTask extends AsyncTask<Void, Void, Void> {

	private Context context;

	public ClearCacheTask(Context cx) {
		context = cx;
	}

	private void clearAll() {
		FaceCache.getInstance().reset();
		SessionCache.getInstance().reset();
		ImageUtil.getInstance().trimDiskCache();
		UserManager.logout(context);
		DatabaseManager.switchUser(-1);
		UserManager.setCurrentUser((User) null);
	}

	@Override
	protected Void doInBackground(Void... params) {
		clearAll();
		return null;
	}

}
