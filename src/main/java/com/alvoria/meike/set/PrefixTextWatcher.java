/*
 * Refreshes the face form's description after the prefix field changes.
 */
package com.alvoria.meike.set;

import android.text.Editable;

import com.alvoria.log.SimpleTextWatcher;

/**
 * Echoes the typed prefix in the description below the form.
 */
class PrefixTextWatcher extends SimpleTextWatcher {
	final SettingFaceCreateActivity activity;

	PrefixTextWatcher(SettingFaceCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs when the field is set from code, since afterTextChanged fires for any change.
		activity.updateDescTexts();
	}
}
