/*
 * Logs in by xauth. sendRequest signs the username and password from params and POSTs them, and
 * handleRawBody reads the reply. A body containing "ret" is an error; code 19008 also fetches a
 * captcha image for getCaptchaBody. Otherwise the tokens become a LoginInfo, and a synchronous
 * UserInfoRequest loads the user. Caching is turned off.
 */
package com.alvoria.meike.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpException;
import com.alvoria.http.HttpMethod;
import com.alvoria.http.HttpRequester;
import com.alvoria.http.XAuthSigner;
import com.alvoria.log.Logger;
import com.alvoria.meike.api.UserInfoRequest;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseEngine {
	private String captchaBody = null;

	public LoginRequest(Context context) {
		apiPath = "xauth2/access_token.json";
		httpMethod = HttpMethod.POST;
		this.context = context;
	}

	@Override
	public EngineResult handleRawBody(String body) {
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			Logger.e("LoginEngine", "error", e);
			// A body that is not JSON gives code -1001.
			EngineResult ret = createResult(-1001);

			return ret;
		}
		EngineResult response;
		// This is a text search of the raw body, so "ret": appearing anywhere in it takes the
		// error branch.
		if (body.indexOf("\"ret\":") != -1) {
			response = new EngineResult();

			response.code = 0;
			try {
				// If "result" is missing, getJSONObject throws, and the reply is left with code 0
				// and an empty message.
				json = json.getJSONObject("result");
				response.code = json.optInt("ret", 0);
				// the server asks for a captcha; fetch a new captcha image
				if (response.code == 19008) {
					CaptchaImageRequest cEngine = new CaptchaImageRequest();
					cEngine.setContextAndParams(context, null);
					try {
						// captchaBody stays unchanged if the fetch throws.
						captchaBody = cEngine.sendRequest();
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
				response.setMessage(json.optString("error", ""));

			} catch (JSONException e) {
				response.setMessage("");
			}

		} else {
			String tokenSecret = json.optString("oauth_token_secret", null);
			String token = json.optString("oauth_token", null);
			int uid = json.optInt("uid", -1);
			String loginId = json.optString("loginid", null);
			// expires_in is read as an int and widened to long; -1 means it was missing.
			long timestamp = json.optInt("expires_in", -1);
			String refresh = json.optString("refresh_token", null);

			// A missing token or secret, or a missing uid, gives code 0 without touching the
			// database.
			if (TextUtils.isEmpty(tokenSecret) || TextUtils.isEmpty(token)
					|| -1 == uid) {
				response = createResult(0);
			} else {
				// The database is switched to this uid before the user-info request runs.
				DatabaseManager.switchUser(uid);
				// Read from params, so buildParams must have run before the request.
				String email = (String) params.get("x_auth_username");
				LoginInfo loginInfo = new LoginInfo(uid, email, token, tokenSecret,loginId,
						timestamp, refresh);
				UserInfoRequest userInfoEngine = new UserInfoRequest(loginInfo,
						true);
				userInfoEngine.setParseEnabled(false);
				userInfoEngine.setContextAndParams(context, null);
				// Runs synchronously on the calling thread. Any code other than 1 is reported as
				// 0.
				response = userInfoEngine.execute();
				if (response.code != 1) {
					response = createResult(0);

				} else {
					// On success, the first item is taken to be the logged-in User and recorded as
					// the last login user.
					User user = (User) response.getItems().get(0);
					DatabaseManager.getClientConfigTable().logConfigRow("last_login_user:",
							String.valueOf(user.getUid()));
					response.setParams(params);
				}

			}
		}
		return response;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		return null;
	}

	@Override
	protected String sendRequest() throws HttpException {
		String url = "https://api.snapshare.example/" + apiPath;
		// rcode and code are null unless the caller added them to params after buildParams.
		Map p = XAuthSigner.buildSignedParams(url, (String)params.get("x_auth_username"),
				(String)params.get("x_auth_password"), null, (String)params.get("rcode"), (String)params.get("code"));
		HttpRequester request = new HttpRequester(context);
		String body = request.request(url, HttpMethod.POST, p, null, null, null);
		return body;
	}

	/**
	 * Replaces params with a new map holding three entries, so rcode or code added earlier are
	 * dropped.
	 */
	public Map buildParams(String username, String password) {
		Map params = new HashMap();
		params.put("x_auth_username", username);
		params.put("x_auth_password", password);
		params.put("x_auth_mode", "client_auth");
		this.params = params;
		return params;

	}

	@Override
	public boolean shouldCache() {
		return false;
	}

	@Override
	public boolean isCacheAllowed() {
		return false;
	}

	/**
	 * Set only in the 19008 branch and never cleared, so it may hold a body from an earlier reply.
	 */
	public String getCaptchaBody() {
		return captchaBody;
	}

}
