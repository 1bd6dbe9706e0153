/*
 * Marks a bulletin as read with GET on news/readbulletin.json, sending its id as bid; the response
 * is not read beyond creating a result.
 */
package com.alvoria.meike.news.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReadBulletinRequest extends BaseEngine {
	public ReadBulletinRequest() {
		apiPath = "news/readbulletin.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		EngineResult result = createResult(1);
		return result;
	}

	public Map buildParams(int bid) {
		Map params = new HashMap<String, String>();
		// 公告ID
		params.put("bid", String.valueOf(bid));
		this.params = params;
		return params;
	}
}
