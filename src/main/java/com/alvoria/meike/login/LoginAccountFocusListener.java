package com.alvoria.meike.login;

import android.view.View;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	
	LoginAccountFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * First focus reveals the login button with an animation and hides the footer; the header and
	 * clear button hide on every focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if(activity.loginButton.getVisibility() != View.VISIBLE)
			{
				activity.loginButton.startAnimation(activity.loginButtonAnimation);
				activity.loginButton.setVisibility(View.VISIBLE);
				activity.footerView.setVisibility(View.GONE);
			}
			activity.headerView.setVisibility(View.GONE);
			activity.accountClearButton.setVisibility(View.GONE);
		}
	}
}
