/*
 * Handles the quiet-receive box on the message settings screen.
 */
package com.alvoria.meike.set;

import android.widget.CompoundButton;

/**
 * Saves the quiet-hours toggle through the owning activity.
 */
class QuietReceiveCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingMsgActivity activity;

	QuietReceiveCheckedListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saved only while notices are enabled, as with the sound toggle.
		if (activity.receiveNoticeBox.isChecked()) {
			// While the receive box is off, changes are not saved; the key string is passed as it
			// stands.
			activity.saveSetting(isChecked, "receiveMessageQuite");
		}
	}
}
