/*
 * Deletes a logo with GET on user/deletelogo.json, sending faceid and the logo id; the response is
 * not read beyond creating a result.
 */
package com.alvoria.meike.news.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteLogoRequest extends BaseEngine {
	
	public DeleteLogoRequest() {
		apiPath = "user/deletelogo.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		EngineResult result = createResult(1);
		return result;
	}
	
	public Map buildParams(int faceId, String logoId) {
		Map params = new HashMap<String,String>();
		params.put("faceid", String.valueOf(faceId));
		// logoId goes in as given, so a null id is stored as a null value in the HashMap.
		params.put("logoid", logoId);
		this.params = params;
		
		return params;
	}

}
