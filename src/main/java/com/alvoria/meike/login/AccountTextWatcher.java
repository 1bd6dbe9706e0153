/*
 * After each edit it hides LoginActivity's account clear button when the field is empty and shows
 * it otherwise, so an empty field offers nothing to clear.
 */
package com.alvoria.meike.login;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.log.SimpleTextWatcher;

/**
 * Shows the account clear button only while the field has text.
 */
class AccountTextWatcher extends SimpleTextWatcher {
	final LoginActivity activity;

	AccountTextWatcher(LoginActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(TextUtils.isEmpty(s.toString()))
			activity.clearAccountButton.setVisibility(View.GONE);
		else
			activity.clearAccountButton.setVisibility(View.VISIBLE);
	}
}
