/*
 * Saves the shake box on the message settings screen.
 */
package com.alvoria.meike.set;

import android.widget.CompoundButton;

/**
 * Saves the shake-notice toggle through the owning activity.
 */
class ShakeNoticeCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingMsgActivity activity;

	ShakeNoticeCheckedListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saved only while notices are enabled, as with the sound toggle.
		if (activity.receiveNoticeBox.isChecked()) {
			// Nothing is stored while the receive box is off; "shake_notice" is the key passed to
			// saveSetting.
			activity.saveSetting(isChecked, "shake_notice");
		}
	}
}
