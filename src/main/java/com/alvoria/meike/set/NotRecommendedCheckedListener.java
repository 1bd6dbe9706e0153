/*
 * Is the checked listener that the four privacy boxes share. Each change is passed on to the
 * activity together with the changed box's view id.
 */
package com.alvoria.meike.set;

import android.widget.CompoundButton;

/**
 * Sends the privacy switches when this box is changed by the user.
 */
class NotRecommendedCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingPrivateActivity activity;

	NotRecommendedCheckedListener(SettingPrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Boxes set while the screen loads are not sent back to the server.
		if (!activity.loading) {
			// The view id tells saveSettings which box changed; subclasses need no code of their
			// own.
			activity.saveSettings(buttonView.getId());
		}
	}
}
