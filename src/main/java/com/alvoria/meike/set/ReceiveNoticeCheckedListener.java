/*
 * Saves the main receive-notice box and then enables or disables the sub-options to match.
 */
package com.alvoria.meike.set;

import android.widget.CompoundButton;

/**
 * Saves the receive-notice toggle; the sound, shake and quiet options follow it.
 */
class ReceiveNoticeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingMsgActivity activity;

	ReceiveNoticeCheckedListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.saveSetting(isChecked, "receiveMessage");
		// After this, the sub-option listeners save only while this box is checked, so unchecking
		// it stops their saves.
		activity.setSubOptionsEnabled(isChecked);
	}
}
