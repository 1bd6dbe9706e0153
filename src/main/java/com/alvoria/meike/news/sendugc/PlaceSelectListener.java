/*
 * Handles a place being picked by starting a PoiSaveTask, which removes the place from the user's
 * history in the background and reloads the nearby list.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;

/**
 * 地点点击事件监听函数
 */
class PlaceSelectListener extends ItemCallback {

	final ActivitySelectPlace2 host;

	PlaceSelectListener(ActivitySelectPlace2 host) {
		this.host = host;
	}

	/**
	 * 用户选择POI
	 * 
	 * @param source
	 */
	public void selectPoi(PoiItem source) {
		// A new task is created for each pick, since an AsyncTask instance can run only once.
		new PoiSaveTask(this, source).execute();
	}

	@Override
	public void onPicked(Object picked) {
		selectPoi((PoiItem) picked);
	}
}
