/*
 * Refreshes the current user's tokens by POSTing a refresh token to xauth2/refresh_token.json.
 * parseResponse writes a new token, secret, expiry and refresh token into the current user's
 * LoginInfo, then preloads that user. execute uses a shared flag so only one refresh runs at a
 * time. When a refresh ends, it wakes every thread waiting on tokenLock.
 */
package com.alvoria.meike.api.request;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.log.Logger;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.UserManager;

import java.util.Map;

import org.json.JSONObject;

public class RefreshTokenRequest extends BaseEngine {
	int uid;

	public RefreshTokenRequest() {
		Logger.d("token", "EngineRefreshToken");
		apiPath = "xauth2/refresh_token.json";
		httpMethod = HttpMethod.POST;
	}

	@Override
	protected EngineResult parseResponse(JSONObject res) {
		EngineResult result;

		String tokenSecret = res.optString("oauth_token_secret", null);
		String token = res.optString("oauth_token", null);
		String loginId = res.optString("loginid", null);
		long timestamp = res.optInt("expires_in", -1);

		String refresh = res.optString("refresh_token", null);

		// Code 0 when the token or secret is missing, or when the current user's uid differs from
		// the one given to buildParams.
		if (TextUtils.isEmpty(tokenSecret) || TextUtils.isEmpty(token) || this.uid != UserManager.getCurrentUser().getLoginInfo().getUid()) {
			result = createResult(0);
		} else {

			LoginInfo newLoginInfo = UserManager.getCurrentUser().getLoginInfo();
			newLoginInfo.setTimestamp(timestamp);
			// The loginid from the reply is stored with setAvatar.
			newLoginInfo.setAvatar(loginId);
			newLoginInfo.setToken(token);
			newLoginInfo.setSecret(tokenSecret);
			newLoginInfo.setExtra(refresh);
			newLoginInfo.setVersion("x2.0");

			UserManager.preloadUser(getContext(), newLoginInfo);

			result = createResult(1);
		}

		return result;
	}

	/**
	 * Records uid for the check in parseResponse. The refresh token is added only when it is
	 * non-empty.
	 */
	public Map buildParams(int uid, String refresh) {
		if (!TextUtils.isEmpty(refresh)) {
			params.put("refresh_token", refresh);

		}
		this.uid = uid;
		return params;
	}

	@Override
	public void waitForToken() {
		return;
	}

	@Override
	public EngineResult execute() {
		EngineResult ret;
		// A call made while a refresh is already marked returns null without sending anything.
		if (this.isTokenRefreshing()) {
			Logger.d("token", "skip this");
			ret = null;
		} else {
			setTokenRefreshing(true);
			ret = super.execute();
			setTokenRefreshing(false);
			// The refreshing flag is cleared before notifyAll, so woken threads see the refresh as
			// finished.
			synchronized (tokenLock) {
				try {
					tokenLock.notifyAll();
					Logger.d("token", "notify all");
				} catch (Exception e) {
					Logger.e("token", "token", e);
				}
			}

		}
		return ret;
	}

}
