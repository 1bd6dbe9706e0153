/*
 * Lets a tap anywhere on the row change its box. toggle() fires the box's checked listener, so a
 * row tap is saved like a box tap.
 */
package com.alvoria.meike.set;

import android.view.View;

/**
 * A tap on the row toggles its check box.
 */
class NotRecommendKxClickListener implements View.OnClickListener {
	final SettingPrivateActivity activity;

	NotRecommendKxClickListener(SettingPrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.soundBox.toggle();
	}
}
