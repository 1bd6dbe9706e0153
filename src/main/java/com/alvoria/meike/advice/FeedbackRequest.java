/*
 * POST request to the user/feedback API carrying a single content parameter. Any parsed response
 * becomes code 1, and an error response becomes code 0 with the server's "error" text as message.
 */
package com.alvoria.meike.advice;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackRequest extends BaseEngine {
	
	public FeedbackRequest() {
		apiPath = "user/feedback";
		httpMethod = HttpMethod.POST;
	}

	@Override
	protected EngineResult parseResponse(JSONObject jsonObj) {
		return createResult(1);
	}

	@Override
	protected EngineResult buildErrorResult(JSONObject jsonObj) {
		EngineResult errorResult = createResult(0);
		errorResult.setMessage(jsonObj.optString("error"));
		return errorResult;
	}
	
	/**
	 * Also stores the map as this request's params, so it must run before the request is sent.
	 */
	public Map buildParams(String content) {
		Map params = new HashMap();
		params.put("content", content);
		this.params = params;
		return params;
	}

}
