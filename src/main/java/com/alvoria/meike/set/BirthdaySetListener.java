/*
 * Handles the birthday popup's confirmation: the chosen date is stored on the settings screen and
 * shown there, then the profile is sent.
 */
package com.alvoria.meike.set;

import com.alvoria.meike.news.sendugc.common.ItemCallback;

/**
 * Confirming the birthday popup shows the picked date and sends the profile.
 */
class BirthdaySetListener extends ItemCallback {
	final SettingActivity activity;

	BirthdaySetListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRemoved(Object item) {
		// The popup hands back the chosen date as a String, so it is kept on the activity before
		// anything reads it.
		activity.birthText = (String) item;
		activity.setBirthdayText(activity.birthText);
		// The popup is done, so nothing is left to open after the profile is sent.
		activity.pendingAction = 14;
		// Runs last, after the date text and the pending action are set on the activity.
		activity.submitProfile();
	}
}
