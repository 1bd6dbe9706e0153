/*
 * Receives the place-profile response, stores it on the activity and settles the footer. An empty
 * list keeps the footer and shows an empty message; a non-empty list removes the footer.
 */
package com.alvoria.meike.poi;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;

class PoiListCallback implements EngineListener {
	final ActivityPoiProfile activity;
	PoiListCallback(ActivityPoiProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		if (activity.adapter.getCount() == 0) {
			activity.footerHolder.showMessage(R.string.poiprofile_empty);
		} else {
			activity.listView.removeFooterView(activity.footerHolder.getView());
		}
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result) && result.getItems() != null
				&& result.getItems().size() > 0) {
			// On an unsuccessful or empty result poiData keeps its earlier value, which is null on
			// the first load, and the adapter shows that as zero rows.
			activity.poiData = (PoiData) result.getItems().get(0);
		}
		activity.adapter.setData(activity.poiData, true);
		if (activity.adapter.getCount() == 0) {
			activity.footerHolder.showMessage(R.string.poiprofile_empty);
		} else {
			activity.listView.removeFooterView(activity.footerHolder.getView());
		}
	}
}
