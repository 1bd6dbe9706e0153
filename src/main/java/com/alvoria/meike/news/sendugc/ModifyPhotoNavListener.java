/*
 * Handles the photo send step's navigation bar: refresh is passed to the activity, and close
 * reopens the photo picker to edit the current selection.
 */
package com.alvoria.meike.news.sendugc;

import android.content.Intent;

import com.alvoria.meike.news.footprint.ItemActionListener2;

/**
 * 导航条刷新或者关闭事件回调接口
 */
class ModifyPhotoNavListener implements ItemActionListener2 {
	
	final PhotoSendStep host;

	ModifyPhotoNavListener(PhotoSendStep host) {
		this.host = host;
	}

	@Override
	public void onRefresh() {
		host.activity.onRefresh();
	}

	@Override
	public void onClose() {
		// The picker is opened in MODIFY_SELECTED_PHOTO mode with the already-selected photos
		// under the "seleted_photoes" key, and its result arrives with request code
		// SendUgcConstants.photoTab (the photo kind code plus 100).
		Intent intent = new Intent(host.activity,
				ActivitySelectPhotoes.class);
		intent.putExtra("select_mode", PhotoSelectMode.MODIFY_SELECTED_PHOTO);
		intent.putParcelableArrayListExtra("seleted_photoes", host.activity.photoCompose.getSelectedPhotos());
		host.activity.startActivityForResult(intent, SendUgcConstants.photoTab);
	}
}
