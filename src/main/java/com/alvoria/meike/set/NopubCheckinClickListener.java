/*
 * Lets a tap anywhere on the row change its box. toggle() fires the box's checked listener, so the
 * change is saved as if the box itself was tapped.
 */
package com.alvoria.meike.set;

import android.view.View;

/**
 * A tap on the row toggles its check box.
 */
class NopubCheckinClickListener implements View.OnClickListener {
	final SettingPrivateActivity activity;

	NopubCheckinClickListener(SettingPrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.quietBox.toggle();
	}
}
