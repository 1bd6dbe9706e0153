/*
 * GET request for a static map picture of a point. buildParams fills the query, and parseResponse
 * wraps the returned attachment as the single item. Error replies carry the server's error text as
 * the message.
 */
package com.alvoria.meike.poi;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.Attach;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PoiStaticPicRequest extends BaseEngine {

	public PoiStaticPicRequest() {
		this.apiPath = "lbs/staticpic.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject root) {
		Attach pic = Attach.parse(root.optJSONObject("data"));
		EngineResult result = createResult(1);
		result.setTotal(root.optInt("total", 0));
		result.setItems(wrapInList(pic));
		return result;
	}

	@Override
	protected EngineResult buildErrorResult(JSONObject root) {
		EngineResult result = createResult(0);
		result.setMessage(root.optString("error"));
		return result;
	}

	/**
	 * Numeric coordinates go through String.valueOf, so 116.4 becomes "116.4".
	 */
	public Map buildParams(double lon, double lat, String name, int height,
			int width, String format) {
		return buildParams(String.valueOf(lon), String.valueOf(lat), name,
				height, width, format);
	}

	/**
	 * Empty or null strings and non-positive sizes are left out of the map. type is always set,
	 * and defaults to png when format is empty.
	 */
	public Map buildParams(String lon, String lat, String name, int height,
			int width, String format) {
		Map data = new HashMap();
		if (!TextUtils.isEmpty(lon)) {
			data.put("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			data.put("lat", lat);
		}
		if (!TextUtils.isEmpty(name)) {
			data.put("name", name);
		}
		if (height > 0) {
			data.put("height", String.valueOf(height));
		}
		if (width > 0) {
			data.put("width", String.valueOf(width));
		}
		if (!TextUtils.isEmpty(format)) {
			data.put("type", format);
		} else {
			data.put("type", "png");
		}
		params = data;
		return data;
	}
}
