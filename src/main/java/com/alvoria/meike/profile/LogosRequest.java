/*
 * Fetches a user's avatar history with a GET to the logos endpoint and turns the response's data
 * array into a list of history items, which is stored on the result.
 */
package com.alvoria.meike.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class LogosRequest extends BaseEngine {

	public LogosRequest() {
		apiPath = "user/logos.json";
		httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject jsonObject) {
		JSONArray data = jsonObject.optJSONArray("data");
		// A missing or non-array data field gives size 0, so the result carries an empty list.
		int size = (data == null) ? 0 : data.length();

		ArrayList<ProfileHeaderRender.AvatarHistoryItem> items = new ArrayList<ProfileHeaderRender.AvatarHistoryItem>();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ProfileHeaderRender.AvatarHistoryItem item = ProfileHeaderRender.AvatarHistoryItem.fromJson(data.optJSONObject(i));
				// Null items are skipped, so the list can be shorter than the data array.
				if(item != null) {
					items.add(item);
				}
			}
		}

		EngineResult result = createResult(1);
		result.setItems(items);
		return result;
	}

	/**
	 * Must be called before the request is sent, because the map becomes the request parameters.
	 */
	public Map buildParams(int uid, int faceId){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("myfaceid", faceId);
		map.put("uid", uid);
		params = map;
		return map;
	}

}
