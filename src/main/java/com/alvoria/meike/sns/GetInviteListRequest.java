/*
 * Fetches the list of friends to invite with a GET request and turns the JSON reply into an engine
 * result. The constructor fixes the endpoint and method, buildSiteParams supplies the site
 * parameter, and parseResponse converts the "data" array into Friend items and reads the total.
 */
package com.alvoria.meike.sns;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.user.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得邀请好友的信息列表
 */
public class GetInviteListRequest extends BaseEngine {

	public GetInviteListRequest() {
		this.apiPath = "friend/get_invite_list.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		JSONArray jsonArray = json.optJSONArray("data");
		Preconditions.checkNotNull(json);
		// A missing "data" array gives a count of zero, so the result holds an empty list.
		final int count = jsonArray == null ? 0 : jsonArray.length();
		
		List<Friend> items = new ArrayList<Friend>();
		for (int i = 0; i < count; i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			Friend item = Friend.parseFriend(object);
			// Entries for which parseFriend returns null are skipped, so the list can be shorter
			// than the array.
			if (item != null) {
				items.add(item);
			}
		}
		// optInt yields 0 when "sum_total" is absent.
		final int sumTotal = json.optInt("sum_total");
		
		EngineResult result = createResult(1);
		result.setItems(items);
		result.setTotal(sumTotal);
		return result;
	}
	
	/**
	 * 构造参数
	 * 
	 * @param site       网站名称
	 */
	public Map<String, String> buildSiteParams(String site) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("site", site);
		// Replaces the whole parameter map, so earlier parameters are not kept.
		this.params = params;
		return params;
	}

}
