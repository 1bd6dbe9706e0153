/*
 * Prepares and parses the chat send call: buildParams fills the POST fields and stores them in
 * params, then parseResponse wraps the msgid string of the answer's data object as the single
 * item.
 */
package com.alvoria.meike.chatting.engine;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one chat message from a face to a friend; the result's only item is the new message's id.
 */
public class SendMessageRequest extends BaseEngine {

	public SendMessageRequest() {
		apiPath = "message/send.json";
		httpMethod = HttpMethod.POST;
	}

	/**
	 * Both ids are sent as decimal strings, and the same map is stored and returned.
	 */
	public Map buildParams(int faceId, int fuid, String message) {
		Map map = new HashMap();
		map.put("faceid", String.valueOf(faceId));
		map.put("fuid", String.valueOf(fuid));
		map.put("message", message);
		params = map;
		return map;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		EngineResult result = createResult(1);
		result.setItems(wrapInList(json.optJSONObject("data").optString("msgid")));
		return result;
	}
}
