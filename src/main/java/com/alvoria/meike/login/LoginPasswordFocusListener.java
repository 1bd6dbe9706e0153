/*
 * Focus handler for the password field. It reveals the login button with an animation if hidden,
 * then hides the register password area, the area above the account field and the password clear
 * button.
 */
package com.alvoria.meike.login;

import android.view.View;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	
	LoginPasswordFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if(activity.loginButton.getVisibility() != View.VISIBLE) {
				activity.loginButton.startAnimation(activity.buttonAnimation);
				activity.loginButton.setVisibility(View.VISIBLE);
			}
			// Unlike the account listener, this hides the register password area on every focus
			// gain, not only when the button was hidden.
			activity.registerPwdLayout.setVisibility(View.GONE);
			activity.accountAboveLayout.setVisibility(View.GONE);
			activity.clearPwdButton.setVisibility(View.GONE);
		}
	}
}
