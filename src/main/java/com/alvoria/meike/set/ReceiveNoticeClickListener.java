/*
 * Lets a tap anywhere on the row change the receive box. toggle() fires the box's checked
 * listener, so the change is saved.
 */
package com.alvoria.meike.set;

import android.view.View;

/**
 * A tap on the row toggles its check box.
 */
class ReceiveNoticeClickListener implements View.OnClickListener {
	final SettingMsgActivity activity;

	ReceiveNoticeClickListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.receiveNoticeBox.toggle();
	}
}
