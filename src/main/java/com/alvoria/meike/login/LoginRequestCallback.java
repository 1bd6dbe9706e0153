package com.alvoria.meike.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.api.request.LoginApiRequest;
import com.alvoria.meike.news.FaceCache;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

class LoginRequestCallback extends CallbackTask {
	
	final LoginActivity activity;
	
	final LoginApiRequest request;
	
	LoginRequestCallback(LoginActivity activity, LoginApiRequest request) {
		super();
		this.activity = activity;
		this.request = request;
	}

	@Override
	protected void onFailure() {
		activity.progressView.setVisibility(View.GONE);
	}

	/**
	 * Code 1 sets the current user; the nickname is taken from getOrient. onLoginSuccess runs now
	 * and again from the callback after faces load, so it must cope with two calls.
	 */
	@Override
	protected void onSuccess(EngineResult result) {
		if(result.getCode() == 1) {
			User user = (User) result.getItems().get(0);
			UserManager.setCurrentUser(user);
			final String nickname = ((User) result.getItems().get(0)).getOrient();

			FaceCache.getInstance().loadAllFaces(activity, new LoginSuccessCallback(this, nickname));
			
			activity.onLoginSuccess(nickname);
		} else if (result.getCode() == 100303) {
			activity.progressView.setVisibility(View.GONE);
			activity.showMessage(activity.getResources().getString(R.string.login_input_error));
		} else if (result.getCode() == 19008) {
			activity.progressView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(request.getValidateImagePath())) {
				activity.showMessage(activity.getResources().getString(R.string.login_validate_get_fail));
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(request.getValidateImagePath());
				activity.validateImageView.setImageBitmap(bitmap);
	
				activity.validateLayout.setVisibility(View.VISIBLE);
				activity.accountLayout.setVisibility(View.GONE);
				activity.passwordLayout.setVisibility(View.GONE);
				activity.loginButton.setText(activity.getResources().getString(R.string.setting_subacount_create_continue));
				activity.validateInputLayout.startAnimation(activity.validateAnimation);
				activity.onValidateRequired();
			}
		} else {
			activity.progressView.setVisibility(View.GONE);
			activity.showMessage(result.getMessage());
		}
	}

}
