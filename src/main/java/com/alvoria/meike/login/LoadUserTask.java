/*
 * Loads the saved user off the main thread and then moves StartActivity to its next screen.
 * doInBackground clears stale caches, loads the user, lets the activity build its LoginRequest and
 * preloads faces on success; onPostExecute then routes using the stored loadState.
 */
package com.alvoria.meike.login;

import android.os.AsyncTask;

import com.alvoria.meike.news.FaceCache;
import com.alvoria.user.LoadResult;
import com.alvoria.user.UserManager;

class LoadUserTask extends AsyncTask<Void, LoadResult, LoadResult> {

	final StartActivity activity;

	LoadUserTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected LoadResult doInBackground(Void... params) {
		activity.clearOldCache();

		activity.loadState = UserManager.loadUser(activity.getApplicationContext());
		activity.onLoadResult(activity.loadState);
		if (activity.loadState == LoadResult.LoadUserInfoOK) {
			FaceCache.getInstance().preloadFaces(activity.getApplicationContext());
		}
		return activity.loadState;
	}

	@Override
	protected void onPostExecute(LoadResult result) {
		onLoadFinished(result);
	}

	protected void onLoadFinished(LoadResult result) {
		// destroyed is also set by the back key, so leaving the splash screen before loading ends
		// skips navigation.
		if (!activity.destroyed) {
			activity.goToNextScreen(activity.loadState);
		}
	}
}
