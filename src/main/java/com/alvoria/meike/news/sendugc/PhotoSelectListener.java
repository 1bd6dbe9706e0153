/*
 * Applies photo picks to the selection according to the activity's mode. In single-result modes a
 * pick returns at once and finishes the screen; otherwise it adds to the selection up to
 * maxSelect, and every change refreshes the grid adapter.
 */
package com.alvoria.meike.news.sendugc;

import android.app.Activity;
import android.content.Intent;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

/**
 * 图片选择点击回调接口
 */
class PhotoSelectListener extends ItemCallback {

	final ActivitySelectPhotoes host;

	PhotoSelectListener(ActivitySelectPhotoes host) {
		this.host = host;
	}

	/**
	 * 用户选择图片
	 * 
	 * @param source
	 */
	public void selectPhoto(LocalPhoto source) {
		// 如果是只选一张图片的话点击就将其返回，然后关闭当前Activity
		if (host.mode == PhotoSelectMode.FOR_RESULT
				|| host.mode == PhotoSelectMode.FOR_MODIFY) {
			// In these modes the pick is added without a duplicate check and the whole
			// selectedPhotos list is returned, not just this photo.
			host.selectedPhotos.add(source);
			Intent intent = host.getIntent();
			intent.putParcelableArrayListExtra("seleted_photoes", host.selectedPhotos);
			host.setResult(Activity.RESULT_OK, intent);
			host.finish();
		} else if (host.selectedPhotos.size() >= host.maxSelect) {
			host.showToast(host.getString(
					R.string.err_tip_max_selected_photoes, host.maxSelect));
			// The adapter is refreshed even when nothing was added so the grid redraws the item's
			// unselected state.
			host.adapter.notifyDataSetChanged();
		} else {
			// indexOf compares with equals, so a photo already in the list is not added twice.
			if (-1 == host.selectedPhotos.indexOf(source))
				host.selectedPhotos.add(source);

			host.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPicked(Object picked) {
		// The base callback's picked event is routed to deselection and its removed event to
		// selection.
		deselectPhoto((LocalPhoto) picked);
	}

	/**
	 * 用户取消选择图片
	 * 
	 * @param source
	 */
	public void deselectPhoto(LocalPhoto source) {
		host.selectedPhotos.remove(source);
		host.adapter.notifyDataSetChanged();
	}

	@Override
	public void onRemoved(Object removed) {
		selectPhoto((LocalPhoto) removed);
	}
}
