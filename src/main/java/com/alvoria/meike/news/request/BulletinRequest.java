/*
 * Requests the current bulletin with GET on news/getbulletin.json and wraps at most one Bulletin,
 * built from the "data" object, into an EngineResult.
 */
package com.alvoria.meike.news.request;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取公告
 */
public class BulletinRequest extends BaseEngine {
	
	public BulletinRequest() {
		// 获取公告
		apiPath = "news/getbulletin.json";
		httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		// 解析公告
		EngineResult result = createResult(1);
		
		JSONObject data = json.optJSONObject("data");
		Bulletin board = Bulletin.parse(data);
		
		List<Bulletin> items = null;
		int total = 0;
		// A missing data object gives null items and total 0; otherwise the result holds a
		// one-item list with total 1.
		if (board!=null) {
			items = new ArrayList<Bulletin>();
			items.add(board);
			
			total = 1;
		}
		
		result.setTotal(total);
		result.setItems(items);
		
		return result;
	}
		
}
