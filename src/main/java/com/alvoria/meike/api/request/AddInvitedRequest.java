/*
 * POSTs the uids of invited users to friend/addinvited. A parsed response is code 1. An error body
 * gives the code from "ret" (default 0) and the message from "error".
 */
package com.alvoria.meike.api.request;

import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddInvitedRequest extends BaseEngine {
	public AddInvitedRequest(Context context) {
		apiPath = "friend/addinvited";
		httpMethod = HttpMethod.POST;
		this.context = context;
	}

	@Override
	protected EngineResult parseResponse(JSONObject res) {
		return createResult(1);
	}

	@Override
	public String sendRequest() {
		String url = "https://api.snapshare.example/" + apiPath;
		return executeSync(context, url, httpMethod, params);
	}

	/**
	 * Joins the uids with commas, so uids 3, 7 and 9 give "3,7,9" and an empty list gives "".
	 * Replaces this.params with a new map.
	 */
	public Map buildParams(ArrayList<InvitedUser> items) {
		Map params = new HashMap();
		StringBuffer fuids = new StringBuffer();
		int len = items.size();
		for (int i = 0; i < len - 1; i++) {
			fuids.append(items.get(i).uid).append(",");
		}
		if (items.size() >= 1)
			fuids.append(items.get(len - 1).uid);
		params.put("fuids", fuids);
		this.params = params;
		return params;
	}

	@Override
	protected EngineResult buildErrorResult(JSONObject response) {
		int code = response.optInt("ret", 0);
		EngineResult result = createResult(code);
		String msg = response.optString("error");

		result.setMessage(msg);

		return result;
	}
}
