/*
 * Handles the login reply for LoginActivity. Code 1 stores the returned user as current and loads
 * all faces; LoginSuccessCallback then opens the next page, so the progress bar stays up. Code
 * 100303 shows an input error and code 19008 switches to the captcha step. Every other code shows
 * the server's message. Every path except code 1, including onFailure, hides the progress bar.
 */
package com.alvoria.meike.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.api.request.LoginRequest;
import com.alvoria.meike.news.FaceCache;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

class LoginRequestCallback extends CallbackTask {
	
	final LoginActivity activity;
	
	final LoginRequest request;
	
	LoginRequestCallback(LoginActivity activity, LoginRequest request) {
		super();
		this.activity = activity;
		this.request = request;
	}

	@Override
	protected void onFailure() {
		activity.progressBarLayout.setVisibility(View.GONE);
	}

	/**
	 * Code 1 sets the current user; the nickname is taken from getOrient. goToNextPage runs from
	 * the callback once the faces have loaded.
	 */
	@Override
	protected void onSuccess(EngineResult result) {
		if(result.getCode() == 1) {
			// get(0) expects at least one item, a User.
			User user = (User) result.getItems().get(0);
			UserManager.setCurrentUser(user);
			final String nickname = ((User) result.getItems().get(0)).getOrient();

			FaceCache.getInstance().loadAllFaces(activity, new LoginSuccessCallback(this, nickname));
		} else if (result.getCode() == 100303) {
			activity.progressBarLayout.setVisibility(View.GONE);
			activity.showToast(activity.getResources().getString(R.string.login_input_error));
		} else if (result.getCode() == 19008) {
			activity.progressBarLayout.setVisibility(View.GONE);
			// The request holds the captcha image's file path; an empty path means the image could
			// not be fetched.
			if (TextUtils.isEmpty(request.getCaptchaBody())) {
				activity.showToast(activity.getResources().getString(R.string.login_validate_get_fail));
			} else {
				// decodeFile returns null for an unreadable file, which leaves the image view
				// blank.
				Bitmap bitmap = BitmapFactory.decodeFile(request.getCaptchaBody());
				activity.validateImage.setImageBitmap(bitmap);
	
				// Swaps the login form for the captcha form and relabels the login button to
				// continue before animating the captcha area in.
				activity.validateLayout.setVisibility(View.VISIBLE);
				activity.loginLayout.setVisibility(View.GONE);
				activity.loginButton.setText(activity.getResources().getString(R.string.setting_subacount_create_continue));
				activity.validateLayout.startAnimation(activity.buttonAnimation);
				activity.showValidateCode();
			}
		} else {
			// Fallback for unknown codes: shows whatever message the server sent.
			activity.progressBarLayout.setVisibility(View.GONE);
			activity.showToast(result.getMessage());
		}
	}

}
