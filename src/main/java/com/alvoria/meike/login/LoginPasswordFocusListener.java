package com.alvoria.meike.login;

import android.view.View;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	
	LoginPasswordFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Unlike the account listener, the footer hides on every focus, not only on first reveal.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if(activity.loginButton.getVisibility() != View.VISIBLE) {
				activity.loginButton.startAnimation(activity.loginButtonAnimation);
				activity.loginButton.setVisibility(View.VISIBLE);
			}
			activity.footerView.setVisibility(View.GONE);
			activity.headerView.setVisibility(View.GONE);
			activity.passwordClearButton.setVisibility(View.GONE);
		}
	}
}
