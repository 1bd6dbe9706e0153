/*
 * Receives the static map response and, when it holds at least one item, shows the first item's
 * URL in the activity's header image. A failure leaves the header as it is.
 */
package com.alvoria.meike.poi;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.ImageInfo;

class PoiHeaderCallback implements EngineListener {
	final ActivityPoiProfile activity;
	PoiHeaderCallback(ActivityPoiProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result) && result.getItems() != null
				&& result.getItems().size() > 0) {
			ImageInfo image = (ImageInfo) result.getItems().get(0);
			activity.imageLoader.displayPicture(activity.headerImage, image.getUrl(), -1);
		}
	}
}
