/*
 * Builds a GET request for a news list and parses the reply into one ChatPage. buildParams must be
 * called before the request, because it both fills the query map and stores the faceId that
 * parseResponse later passes to ChatPage.parse.
 */
package com.alvoria.meike.chatting.engine;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsListRequest extends BaseEngine {
	int faceId;

	public NewsListRequest() {
		apiPath = "news/list.json";
		httpMethod = HttpMethod.GET;
	}

	@Override
	protected boolean shouldRetryToken() {
		return false;
	}

	@Override
	protected EngineResult parseResponse(JSONObject jsonObject) {
		EngineResult result = createResult(1);
		// A missing "total" becomes 0; the "data" object is parsed with the faceId kept from
		// buildParams.
		result.setTotal(jsonObject.optInt("total", 0));
		JSONObject dataObject = jsonObject.optJSONObject("data");
		result.setItems(wrapInList(ChatPage.parse(faceId, dataObject)));
		return result;
	}

	public Map buildParams(int seq, int faceId, String start, String num,
			String feedback) {
		Map params = new HashMap();

		this.faceId = faceId;
		// The "type" parameter takes the seq argument.
		params.put("type", String.valueOf(seq));
		params.put("faceid", String.valueOf(faceId));

		// Empty or null start and num are left out of the query rather than sent blank.
		if (!TextUtils.isEmpty(start))
			params.put("start", start);

		if (!TextUtils.isEmpty(num))
			params.put("num", num);

		// "feedback" is always sent as the integer 1, whatever feedback string is passed in.
		params.put("feedback", 1);
		this.params = params;
		return params;
	}

	@Override
	protected boolean isParseEnabled() {
		return false;
	}
}
