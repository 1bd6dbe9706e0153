/*
 * Receives the footprint list for the detail screen's news item. On a successful result with
 * items, it stores them on the item, re-renders the footprint views and marks footprints as
 * changed; failures are ignored.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;

class CommentsFetchCallback implements EngineListener {
    final NewsDetailActivity activity;

    CommentsFetchCallback(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result) && result.getItems() != null) {
            activity.newsItem.setFootprints((ArrayList) result.getItems());
            activity.addFootprints(activity.getLayoutInflater(), activity.newsItem);
            activity.footprintChanged = true;
        }
    }
}
