/*
 * Callback that writes a chosen time string into the ComposeTimeView, marks the time as selected
 * and has the activity refresh its title color. onRemoved sends its item, which must be a String,
 * down the same path.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.meike.news.sendugc.common.ItemCallback;

class TextResultCallback extends ItemCallback {
	
	final ComposeTimeView page;
	TextResultCallback(ComposeTimeView page){
		this.page = page;
	}

	public void onTextSelected(String text){
		this.page.timeSelected = true;
		page.setTimeText(text);
		page.activity.updateTitleColor();
	}

	@Override
	public void onRemoved(Object aItem) {
		onTextSelected((String)aItem);
	}
}
