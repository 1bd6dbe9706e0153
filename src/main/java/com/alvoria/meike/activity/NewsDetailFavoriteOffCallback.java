/*
 * On a successful result, sets the news item's leaved value to 0 and redraws the operate buttons;
 * a failed result is shown as an error, and onFailure does nothing.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class NewsDetailFavoriteOffCallback implements EngineListener {
	final NewsDetailActivity owner;

	NewsDetailFavoriteOffCallback(final NewsDetailActivity _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			owner.newsItem.setLeaved(0);
			owner.updateOperateButtons();
		} else {
			owner.showError(result);
		}
	}

	@Override
	public void onFailure() {
	}
}
