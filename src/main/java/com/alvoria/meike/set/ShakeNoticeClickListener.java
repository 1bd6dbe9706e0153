/*
 * Lets a tap on the row change the shake box, but only while the box is enabled.
 */
package com.alvoria.meike.set;

import android.view.View;

/**
 * A tap on the row toggles its check box.
 */
class ShakeNoticeClickListener implements View.OnClickListener {
	final SettingMsgActivity activity;

	ShakeNoticeClickListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	/**
	 * A disabled box is left as it is, matching what the user sees.
	 */
	@Override
	public void onClick(View v) {
		// Disabled while notices are off.
		if (activity.shakeNoticeBox.isEnabled())
			activity.shakeNoticeBox.toggle();
	}
}
