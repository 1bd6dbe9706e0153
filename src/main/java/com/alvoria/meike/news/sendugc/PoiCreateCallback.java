/*
 * Handles the server's answer to creating a place. On success it builds a place item from the
 * entered name, address and category plus the returned id, and returns it to the caller; otherwise
 * it shows the server message or does nothing.
 */
package com.alvoria.meike.news.sendugc;

import android.app.Activity;
import android.content.Intent;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;

/**
 * 创建地点完成后的回调函数
 */
class PoiCreateCallback implements EngineListener {
	
	final ActivityCreatePoi host;
	final String poiName;
	final String poiAddress;
	final String poiCategory;

	PoiCreateCallback(ActivityCreatePoi host, String poiName,
			String poiAddress, String poiCategory) {

		this.host = host;

		this.poiName = poiName;
		this.poiAddress = poiAddress;
		this.poiCategory = poiCategory;
	}

	@Override
	public void onSuccess(EngineResult result) {
		// The dialog is dismissed first so it closes whether the result is a success or an error.
		host.dismissCurrentDialog();

		if (EngineResult.isSuccess(result)) {
			// The new place id is taken as the first item of the result, cast to String.
			String poiId = (String) result.getItems().get(0);
			Intent intent = host.getIntent();
			PoisAdapter.PoiItem poi = new PoisAdapter.PoiItem();
			poi.name = poiName;
			poi.location = poiAddress;
			poi.category = poiCategory;
			poi.poiId = poiId;
			// The "poi_id" extra holds the whole PoiItem, not just the id, and goes back through
			// the caller's own intent.
			intent.putExtra("poi_id", poi);
			host.setResult(Activity.RESULT_OK, intent);
			host.finish();
		} else {
			host.showToast(result.getMessage());
		}
	}

	@Override
	public void onFailure() {
		// A transport failure only closes the dialog; no message is shown and the screen stays
		// open.
		host.dismissCurrentDialog();
	}
}
