/*
 * On a successful result, marks the activity's item as deleted, rebinds the header and strips the
 * comment header and footer from the list; otherwise it shows the error.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class NewsDetailLoadCallback implements EngineListener {
    final NewsDetailActivity owner;

    NewsDetailLoadCallback(final NewsDetailActivity _owner) {
        super();
        this.owner = _owner;
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            owner.deleted = true;
            owner.headerView.bindHeader(owner.newsItem, owner);

            owner.commentsHeaderView.setVisibility(View.GONE);
            // The comment header is hidden and also removed, so the list no longer contains it.
            owner.newsListView.removeHeaderView(owner.commentsHeaderView);
            owner.newsListView.removeFooterView(owner.commentsFooter.getView());
            // The header arrow is refreshed only while the operate buttons are visible.
            if (owner.operateButtonsLayout.getVisibility() == View.VISIBLE) {
                owner.headerView.updateArrow();
            }
        } else {
            owner.showError(result);
        }
    }

    @Override
    public void onFailure() {
    }
}
