/*
 * Sends a GET to comment/leave with faceid and actionid and returns an empty result once the reply
 * is present. buildParams must run first, since it stores the map in the inherited params field.
 */
package com.alvoria.meike.comment;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveRequest extends BaseEngine {
	
	public LeaveRequest() {
		apiPath = "comment/leave.json";
		httpMethod = HttpMethod.GET;
	}
	
	public Map buildParams(int faceid, long actionid) {
		Map map = new HashMap();
		
		map.put("faceid", String.valueOf(faceid));
		map.put("actionid", String.valueOf(actionid));
		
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
