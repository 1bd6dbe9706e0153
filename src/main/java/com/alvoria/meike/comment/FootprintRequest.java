/*
 * Sends a GET to comment/footprint for one faceid and one or more action ids, and reads nothing
 * from the reply beyond its presence. Either builder may be used; each replaces the inherited
 * params field.
 */
package com.alvoria.meike.comment;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FootprintRequest extends BaseEngine {
	
	public FootprintRequest() {
		apiPath = "comment/footprint.json";
		httpMethod = HttpMethod.GET;
	}
	
	public Map buildParams(int faceid, long actionid) {
		Map map = new HashMap();
		
		map.put("faceid", String.valueOf(faceid));
		// A single id goes under the plural key "actionids", the same key buildParamsByIds fills.
		map.put("actionids", String.valueOf(actionid));
		
		params = map;
		return map;
	}
	
	public Map buildParamsByIds(int faceid, String actionids) {
		Map map = new HashMap();
		
		map.put("faceid", String.valueOf(faceid));
		// The caller's string is passed through unchanged, so it must already be in the form the
		// endpoint expects.
		map.put("actionids", actionids);
		
		params = map;
		return map;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		Preconditions.checkNotNull(json);
		EngineResult er = this.createResult(1);
		return er;
	}

}
