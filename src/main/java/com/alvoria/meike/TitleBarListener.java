package com.alvoria.meike;

import com.alvoria.meike.news.footprint.ItemActionListener2;

/**
 * Hands the clicks on a screen's title bar buttons to the screen: left to onClose, right to
 * onRefresh.
 */
class TitleBarListener implements ItemActionListener2 {
	final KXDownloadPicActivity activity;

	TitleBarListener(KXDownloadPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		activity.onClose();
	}

	@Override
	public void onRefresh() {
		activity.onRefresh();
	}
}
