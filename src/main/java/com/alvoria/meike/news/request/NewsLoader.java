/*
 * Loads a friend's photo actions with GET on action/photolist.json, keyed by the caller's face id,
 * the friend's fuid and an optional lastActionId cursor, and parses data.list into JsonImageInfo
 * items.
 */
package com.alvoria.meike.news.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.JsonImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsLoader extends BaseEngine {
	public NewsLoader() {
		apiPath = "action/photolist.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		EngineResult result = createResult(1);
		
		JSONObject dataObject = json.optJSONObject("data");
		JSONArray jsonItems = dataObject.optJSONArray("list");
		int dataCount = jsonItems == null ? 0 : jsonItems.length();
		int hasMore = dataObject.optInt("hasMore");
		List<JsonImageInfo> items = null;
		
		if (jsonItems!=null && dataCount>0) {
			// load data
			items = new ArrayList<JsonImageInfo>();
			
			for (int i=0; i<dataCount; i++) {
				JSONObject obj = jsonItems.optJSONObject(i);
				JsonImageInfo item = JsonImageInfo.parse(obj);
				
				if (item!=null)
					items.add(item);
			}
			
			// The total is the raw array length plus hasMore. With 20 entries and hasMore 1 it is
			// 21, one more than returned, and it counts entries before null parses are dropped.
			result.setTotal(dataCount + hasMore);
		}
		else {
			// no data
			result.setTotal(0);
		}
		
		result.setItems(items);
		return result;
	}
	
	public Map buildParams(int faceId, long newestId, int fuid) {
		Map params = new HashMap<String, String>();
		params.put("myfaceid", String.valueOf(faceId));
		params.put("fuid", String.valueOf(fuid));
		// The cursor is sent only for a positive id, so 0 loads the first page.
		if (newestId > 0)
			params.put("lastActionId", String.valueOf(newestId));
		this.params = params;
		
		return params;
	}
	
}
