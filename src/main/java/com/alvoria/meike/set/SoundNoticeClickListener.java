/*
 * Lets a tap on the row change the sound box, but only while the box is enabled.
 */
package com.alvoria.meike.set;

import android.view.View;

/**
 * A tap on the row toggles its check box.
 */
class SoundNoticeClickListener implements View.OnClickListener {
	final SettingMsgActivity activity;

	SoundNoticeClickListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	/**
	 * A disabled box is left as it is, matching what the user sees.
	 */
	@Override
	public void onClick(View v) {
		// Disabled while notices are off.
		if (activity.soundNoticeBox.isEnabled())
			activity.soundNoticeBox.toggle();
	}
}
