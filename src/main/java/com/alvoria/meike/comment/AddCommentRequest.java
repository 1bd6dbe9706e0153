/*
 * Sends a new comment to the comment/add endpoint by POST and turns the reply into a one-item
 * result. Callers fill the inherited params through buildParams first. parseResponse then reads
 * the "data" object as a single UserComment and wraps it in a list.
 */
package com.alvoria.meike.comment;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.UserComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddCommentRequest extends BaseEngine {
	
	public AddCommentRequest() {
		apiPath = "comment/add.json";
		httpMethod = HttpMethod.POST;
	}
	
	/**
	 * Each value is stored as a string, and the map also replaces the inherited params field, so
	 * only the latest call's values are kept.
	 */
	public Map buildParams(long actionid, int faceid, String content) {
		Map map = new HashMap();
		
		map.put("actionid", String.valueOf(actionid));
		map.put("faceid", String.valueOf(faceid));
		map.put("content", String.valueOf(content));
		
		params = map;
		return map;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		JSONObject temp;
		// optJSONObject gives null, not an exception, when "data" is missing or is not an object.
		temp = json.optJSONObject("data");
		UserComment comment = UserComment.parse(temp);
		EngineResult er = this.createResult(1);
		List comments = this.wrapInList(comment);
		er.setItems(comments);
		return er;
	}

}
