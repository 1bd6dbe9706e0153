/*
 * Describes the GET call that lists another user's friends. parseResponse turns each entry of the
 * data array that Friend.fromJsonOrNull accepts into a Friend, skipping the rest, and returns them
 * with the response's total. buildParams puts the uid under fuid as an Integer and installs that
 * map as the request params.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.user.Friend;
import com.alvoria.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OthersFriendRequest extends BaseEngine {
	
	public OthersFriendRequest()
	{
		this.apiPath = "friend/othersfriend.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(JSONObject jsonData) {
		Preconditions.checkNotNull(jsonData);
		JSONArray jsonObjects = jsonData.optJSONArray("data");
		
		Preconditions.checkNotNull(jsonData);
		int size = jsonObjects.length();
		
		ArrayList friends = new ArrayList();
		
		JSONObject jsonFriend;
		for (int i = 0; i < size; i++) {
			jsonFriend = jsonObjects.optJSONObject(i);
			if (Friend.fromJsonOrNull(jsonFriend) != null) {
				friends.add(Friend.fromJsonOrNull(jsonFriend));
			}
		}
		
		// optInt yields 0 when total is absent.
		int total = jsonData.optInt("total");
		
        EngineResult result = createResult(1);
        result.setItems(friends);
        result.setTotal(total);
		
		
		return result;
	}
	
	public Map buildParams(int fuid)
	{
		Map params = new HashMap();
		params.put("fuid", fuid);
		this.params = params;
		return params;
	}

}
