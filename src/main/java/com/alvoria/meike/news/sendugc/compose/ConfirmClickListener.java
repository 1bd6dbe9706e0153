/*
 * Handles the confirm click of a BirthdayPickerPopup: passes its selected date text to
 * callback.onRemoved, then dismisses the popup.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

import com.alvoria.meike.news.sendugc.common.ItemCallback;

class ConfirmClickListener implements View.OnClickListener {
	final BirthdayPickerPopup owner;
	final ItemCallback callback;

	ConfirmClickListener(BirthdayPickerPopup owner, ItemCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	public void onClick(View v) {
		this.callback.onRemoved(this.owner.getSelectedDateText());
		this.owner.dismiss();
	}
}
