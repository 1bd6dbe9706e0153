/*
 * Fetches the user's custom pokes from user/pokelist.json by GET. A missing "data" array gives
 * -1001 with no items. Otherwise the result is 1, with the parsed items and "total" (0 when that
 * key is absent).
 */
package com.alvoria.meike.poke;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class PokeListRequest extends BaseEngine
{

	public PokeListRequest()
	{
		this.apiPath = "user/pokelist.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(final JSONObject json)
	{
		final JSONArray json_array = json.optJSONArray("data");
		if (json_array == null) {
			return createResult(-1001);
		} else {
			ArrayList list = new ArrayList();
			EngineResult result = createResult(1);
			int count = json_array.length();
			for(int i=0; i<count; i++) {
				PokeInfoItem item = PokeInfoItem.fromJson(json_array.optJSONObject(i));
				// fromJson returns null for null entries and for type 100, so the list can be
				// shorter than the array.
				if (item != null) {
					list.add(item);
				}
			}
			int total = json.optInt("total");
			result.setItems(list);
			result.setTotal(total);
			return result;
		}
	}
	
	@Override
	protected boolean shouldRetryToken() {
		return false;
	}

}
