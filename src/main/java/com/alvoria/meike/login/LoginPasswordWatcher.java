/*
 * Shows the password clear button while the password field has text and hides it when the field is
 * empty, rechecking after each edit.
 */
package com.alvoria.meike.login;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.log.SimpleTextWatcher;

class LoginPasswordWatcher extends SimpleTextWatcher {
	final LoginActivity activity;
	
	LoginPasswordWatcher(LoginActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(TextUtils.isEmpty(s.toString())) {
			activity.clearPwdButton.setVisibility(View.GONE);
		} else {
			activity.clearPwdButton.setVisibility(View.VISIBLE);
		}
	}
}
