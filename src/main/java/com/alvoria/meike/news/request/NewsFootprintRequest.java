/*
 * Fetches the footprint list of one action with GET on comment/footprint_list.json, sending faceid
 * and actionid, and parses the "data" array into Footprint objects.
 */
package com.alvoria.meike.news.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.Footprint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFootprintRequest extends BaseEngine {
	
	public NewsFootprintRequest() {
		apiPath = "comment/footprint_list.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		int count = data == null ? 0 : data.length();
		
		// The list is created only when data has entries; a missing or empty array yields null
		// items, while total still comes from the response and is 0 when absent.
		List<Footprint> footprints = null;
		if (count>0) {
			footprints = new ArrayList<Footprint>();
		}
		
		for (int i = 0; i < count; i++) {
			JSONObject obj = data.optJSONObject(i);
			if (obj != null) {
				Footprint footprint = Footprint.parse(obj);
				// Entries that parse to null are skipped, so the list can be empty but not null.
				if (footprint != null)
					footprints.add(footprint);
			}
		}
		
		int total = json.optInt("total");
		EngineResult result = createResult(1);
		result.setTotal(total);
		result.setItems(footprints);
		return result;
	}
	
	public Map buildParams(int faceId, long newsId) {
		Map params = new HashMap<String, String>();
		params.put("faceid", String.valueOf(faceId));
		// 信息ID
		params.put("actionid", String.valueOf(newsId));
		this.params = params;
		
		return params;
	}
}
