/*
 * Fetches the contents of one or more actions with GET on action/contents.json. buildParamsWithIds
 * passes the id string as given, and buildParams wraps a single numeric id. The "data" object in
 * the response is walked key by key into NewsItem objects.
 */
package com.alvoria.meike.news.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailRequest extends BaseEngine {
	public NewsDetailRequest() {
		apiPath = "action/contents.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject json) {
		// "data" is an object keyed by action id; iterating names() reads every entry. If data is
		// null or empty, names() gives null and the item list stays empty.
		JSONObject objs = json.optJSONObject("data");
		JSONArray names = objs != null ? objs.names() : null;
		int count = names != null ? names.length() : 0;
		
		List<NewsItem> items = new ArrayList<NewsItem>();
		for (int i = 0; i < count; i++) {
			String name = names.optString(i);
			JSONObject obj = objs.optJSONObject(name);
			if (obj != null) {
				NewsItem item = NewsItem.parse(obj);
				// Items without a positive action id are dropped, so total, which is read
				// separately and defaults to 0, can exceed the list size.
				if (item != null && item.getActionId() > 0)
					items.add(item);
			}
		}
		
		int total = json.optInt("total", 0); 
		EngineResult result = createResult(1);
		result.setItems(items);
		result.setTotal(total);
		return result;
	}
	
	public Map buildParams(int faceId, long newsId, int comment) {
		return buildParamsWithIds(faceId, String.valueOf(newsId), comment);
	}

	public Map buildParamsWithIds(int faceId, String newsId, int comment) {
		Map params = new HashMap<String, String>();
		params.put("faceid", String.valueOf(faceId));
		params.put("actionids", newsId);
		// The comment flag is sent as a decimal string, for example 1 becomes "1".
		params.put("allcomment", String.valueOf(comment));
		this.params = params;
		
		return params;
	}

}
