package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.news.footprint.ItemActionListener2;

class PhotoNavListener implements ItemActionListener2 {
	
	final PhotoSendStep host;

	PhotoNavListener(PhotoSendStep host) {
		this.host = host;
	}

	@Override
	public void onRefresh() {
		host.activity.onRefresh();
	}

	@Override
	public void onClose() {
		// Closing the bar opens the camera with request code 7101.
		host.activity.openCamera(7101);
	}
}
