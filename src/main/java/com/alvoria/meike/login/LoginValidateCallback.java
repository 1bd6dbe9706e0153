/*
 * Handles the captcha check reply. Code 1 restores the login form if the captcha step is showing,
 * then starts the login with the saved account and password. Code 19006 reports a wrong code,
 * clears the captcha input and hides its clear button. Other codes show the server message.
 * Failures and non-1 codes hide the progress bar.
 */
package com.alvoria.meike.login;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;

class LoginValidateCallback implements EngineListener {
	final LoginActivity activity;
	
	final String account;
	final String password;
	
	LoginValidateCallback(LoginActivity activity, final String account, final String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onFailure() {
		activity.progressBarLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(EngineResult result) {
		if(result.code == 1) {
			// The form is restored only if the captcha layout is showing, so a check made without
			// that step changes no views.
			if (activity.validateLayout.getVisibility()==View.VISIBLE) {
				activity.validateLayout.setVisibility(View.GONE);
				activity.loginLayout.setVisibility(View.VISIBLE);
				activity.loginButton.setText(activity.getResources().getString(R.string.login_btn));
				activity.accountEdit.requestFocus();
			}
			// The progress bar is left visible because the login request follows at once.
			activity.startLoginTask(account, password);
		} else if(result.getCode() == 19006){
			activity.progressBarLayout.setVisibility(View.GONE);
			activity.showToast(activity.getResources().getString(R.string.login_validate_input_error));
			activity.validateEdit.setText("");
			activity.clearValidateButton.setVisibility(View.GONE);
		} else {
			activity.progressBarLayout.setVisibility(View.GONE);				
			activity.showToast(result.getMessage());	
		}
	}
}
