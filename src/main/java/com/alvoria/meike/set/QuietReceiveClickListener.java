/*
 * Lets a tap on the row change the quiet box, but only while the box is enabled.
 */
package com.alvoria.meike.set;

import android.view.View;

/**
 * A tap on the row toggles its check box.
 */
class QuietReceiveClickListener implements View.OnClickListener {
	final SettingMsgActivity activity;

	QuietReceiveClickListener(SettingMsgActivity activity) {
		this.activity = activity;
	}

	/**
	 * The enabled check stops a row tap from changing a box the user cannot reach.
	 */
	@Override
	public void onClick(View v) {
		// Disabled while notices are off.
		if (activity.quietReceiveBox.isEnabled())
			activity.quietReceiveBox.toggle();
	}
}
