/*
 * Asks the comment/delete endpoint, by GET, to remove comment cid under actionid. The reply is
 * only checked for presence, and the result carries no items.
 */
package com.alvoria.meike.comment;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteCommentRequest extends BaseEngine {
	
	public DeleteCommentRequest() {
		apiPath = "comment/delete.json";
		httpMethod = HttpMethod.GET;
	}
	
	/**
	 * @param actionid actionid
	 * @param cid commentid
	 */
	public Map buildParams(long actionid, String cid) {
		// Both values are stored as strings, and the map replaces the inherited params field.
		Map map = new HashMap();
		
		map.put("cid", String.valueOf(cid));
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
