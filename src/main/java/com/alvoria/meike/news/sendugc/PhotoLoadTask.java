/*
 * Loads local photos on a background thread, then on the UI thread hides the progress, refreshes
 * the grid and scrolls to the last photo.
 */
package com.alvoria.meike.news.sendugc;

import android.os.AsyncTask;

/**
 * 读取图片的异步线程
 */
class PhotoLoadTask extends AsyncTask<Void, Void, Integer> {
	
	final ActivitySelectPhotoes host;
	
	PhotoLoadTask(ActivitySelectPhotoes host) {
		this.host = host;
	}
	
	@Override
	protected Integer doInBackground(Void... args) {
		host.loadLocalPhotos();
		// The result is always 1; it carries no information and is only passed through to
		// onPhotoesLoaded.
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		onPhotoesLoaded(result);
	}
	
	/**
	 * Runs on the UI thread via onPostExecute; with 5 photos the grid selects position 4, and with
	 * none the empty check avoids selecting -1.
	 */
	protected void onPhotoesLoaded(Integer result) {
		host.hideProgress();
		host.adapter.notifyDataSetChanged();
		
		// 选择最后一张图片
		if(!host.photos.isEmpty())
			host.gridView.setSelection(host.photos.size() - 1);
	}
}
