/*
 * GET request for a place profile. It sends faceid and poiid and parses the data object of the
 * reply into a single PoiData item.
 */
package com.alvoria.meike.poi;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PoiProfileRequest extends BaseEngine {
	public PoiProfileRequest() {
		this.apiPath = "lbs/poiprofile.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject root) {
		// A null root leaves the result without items. A missing data object gives a null PoiData,
		// which is still wrapped.
		EngineResult result = createResult(1);
		if (root != null) {
			JSONObject data = root.optJSONObject("data");
			PoiData poiData = PoiData.fromJson(data);
			result.setItems(wrapInList(poiData));
		}
		return result;
	}

	public Map buildParams(int faceId, String poiId) {
		Map data = new HashMap();
		data.put("faceid", faceId);
		data.put("poiid", poiId);
		params = data;
		return data;
	}
}
