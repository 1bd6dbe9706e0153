/*
 * Receives the nearby-cinema lookup started by MovieLocationListener and stores the first cinema
 * on the movie screen.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;

import java.util.List;

/**
 * 获取POI信息的监听函数
 */
class PoiListCallback implements EngineListener {
	
	final MovieLocationListener owner;

	PoiListCallback(MovieLocationListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(EngineResult result) {
		List<PoiItem> items = result.getItems();
		// A null or empty list leaves selectedCinema unchanged; otherwise only the first item is
		// used.
		if (items != null && !items.isEmpty()) {
			owner.host.selectedCinema = items.get(0);
		}
	}

	/**
	 * Failure is ignored, so selectedCinema keeps its earlier value.
	 */
	@Override
	public void onFailure() {
	}
}
