/*
 * Deletes a news action with GET on action/delete.json; buildParams stores faceid and actionid in
 * the inherited params field and returns the same map.
 */
package com.alvoria.meike.news.request;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteActionRequest extends BaseEngine {
	
	public DeleteActionRequest() {
		apiPath = "action/delete.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		// The response content is not read further; the result carries only what createResult(1)
		// sets.
		Preconditions.checkNotNull(json);
		
		EngineResult result = createResult(1);
		return result;
	}
	
	public Map buildParams(int faceId, long newsId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("faceid", String.valueOf(faceId));
		// 新鲜事id
		params.put("actionid", String.valueOf(newsId));
		this.params = params;
		
		return params;
	}
}
