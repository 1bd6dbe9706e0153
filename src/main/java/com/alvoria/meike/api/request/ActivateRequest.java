/*
 * Sends a signed GET to user/activate.json with loginid, coordinates and token.
 * activateWithLocation starts a location lookup, and its LocationCallback builds and sends this
 * request once a position arrives. Any parsed response is reported as code 1.
 */
package com.alvoria.meike.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.location.LocationHelper;
import com.alvoria.user.LoginInfo;

import java.util.Map;

import org.json.JSONObject;

public class ActivateRequest extends BaseEngine {
	LoginInfo loginInfo;
	public ActivateRequest(LoginInfo loginInfo) {
		apiPath = "user/activate.json";
		httpMethod = HttpMethod.GET;
		this.loginInfo = loginInfo;
	}

	/**
	 * Returns as soon as the lookup is requested; the listener hears back only through the request
	 * that LocationCallback sends.
	 */
	public static void activateWithLocation(Context context,
			EngineListener listener) {
		LocationHelper loactionHelper = new LocationHelper(context,
				new LocationCallback(context, listener));
		loactionHelper.requestLocation(true);
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		return createResult(1);
	}

	@Override
	public String sendRequest() {
		String url = "https://api.snapshare.example/" + apiPath;
		// Signs the request with the LoginInfo given to the constructor.
		return executeSignedSync(context, url, httpMethod, params,loginInfo);
	}

	/**
	 * Each argument is added only when it is non-empty, so a missing coordinate is left out rather
	 * than sent blank. Values go into the inherited params map.
	 */
	public Map buildParams(String loginId, String x, String y, String token) {
		if (!TextUtils.isEmpty(loginId)) {
			params.put("loginid", loginId);
		}
		if (!TextUtils.isEmpty(x)) {
			params.put("x", x);
		}
		if (!TextUtils.isEmpty(y)) {
			params.put("y", y);
		}
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		return params;
	}

}
