/*
 * Focus handler for the account field. On the first focus it reveals the login button with an
 * animation and hides the register password area. On every focus it hides the area above the
 * account field and the account clear button.
 */
package com.alvoria.meike.login;

import android.view.View;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	
	LoginAccountFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The animation plays only on the change from hidden to visible; later focus gains
			// skip it.
			if(activity.loginButton.getVisibility() != View.VISIBLE)
			{
				activity.loginButton.startAnimation(activity.buttonAnimation);
				activity.loginButton.setVisibility(View.VISIBLE);
				activity.registerPwdLayout.setVisibility(View.GONE);
			}
			activity.accountAboveLayout.setVisibility(View.GONE);
			activity.clearAccountButton.setVisibility(View.GONE);
		}
	}
}
