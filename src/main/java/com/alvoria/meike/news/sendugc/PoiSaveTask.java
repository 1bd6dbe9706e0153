package com.alvoria.meike.news.sendugc;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineResult;
import com.alvoria.engine.SimpleAsyncTask;
import com.alvoria.meike.news.sendugc.api.CachedListRequest;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItem;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter.PoiItemWrapper;

/**
 * 保存POI信息
 */
class PoiSaveTask extends SimpleAsyncTask {
	
	final PoiItem poi;
	final PlaceSelectListener owner;

	PoiSaveTask(PlaceSelectListener owner, PoiItem poi) {
		this.owner = owner;
		this.poi = poi;
	}

	@Override
	public EngineResult compute() {
		// The place is removed from this user's history on a background thread before the list is
		// reloaded.
		DatabaseManager.getPoiHistoryTable().delete(
				new PoiItemWrapper(poi, owner.host.userId));

		CachedListRequest request = new CachedListRequest();
		// This reloads the first 30 cached places from offset 0, now without it.
		request.buildParams(owner.host.userId, "0", "30");
		return request.execute();
	}

	protected void onSaved(EngineResult result) {
		// The list is shown fully expanded with the refreshed total and items.
		owner.host.toNearbyList.setItemsWithState(result.getTotal(), result.getItems(),
				true, ExpandMode.FULL);
		owner.host.toNearbyAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSaved((EngineResult) result);
	}
}
