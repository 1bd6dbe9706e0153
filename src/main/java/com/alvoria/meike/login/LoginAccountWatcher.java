/*
 * Only afterTextChanged is overridden; the superclass supplies the other TextWatcher methods. The
 * check runs on each edit, so emptying the field with setText("") hides the button again.
 */
package com.alvoria.meike.login;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.log.SimpleTextWatcher;

/**
 * Shows clearValidateButton only while the field has text, not clearAccountButton.
 */
class LoginAccountWatcher extends SimpleTextWatcher {
	final LoginActivity activity;
	
	LoginAccountWatcher(LoginActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(TextUtils.isEmpty(s.toString()))
			activity.clearValidateButton.setVisibility(View.GONE);
		else
			activity.clearValidateButton.setVisibility(View.VISIBLE);
	}

}
