/*
 * Applies a fetched image to the detail screen's news item. If the header already exists, it
 * rebinds it with the activity as both the actor callback and the action listener. Empty, failed
 * or unsuccessful results change nothing.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.ImageInfo;

class PoiCallback implements EngineListener {
    final NewsDetailActivity activity;

    PoiCallback(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result) && result.getItems() != null && result.getItems().size() > 0) {
            ImageInfo imageInfo = (ImageInfo) result.getItems().get(0);
            activity.newsItem.setImage(imageInfo);
            if (activity.headerView != null) {
                activity.headerView.bindHeaderWithActions(activity.newsItem, activity, activity);
            }
        }
    }
}
