/*
 * GETs friend/kxinviteme with no parameters. The "data" array is turned into InvitedUser items in
 * array order under result code 1. An error body gives the code from "ret" and the message from
 * "error".
 */
package com.alvoria.meike.api.request;

import com.alvoria.util.Preconditions;
import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteMeRequest extends BaseEngine {
	public InviteMeRequest(Context context) {
		apiPath = "friend/kxinviteme";
		httpMethod = HttpMethod.GET;
		this.context = context;
	}

	@Override
	protected EngineResult parseResponse(JSONObject res) {
		Preconditions.checkNotNull(res);

        // optJSONArray returns null when "data" is missing or is not an array.
        JSONArray array = res.optJSONArray("data");

		ArrayList tmpItems = new ArrayList();
		
		for(int i = 0; i < array.length(); i++)
		{
			// optJSONObject returns null for an element that is not an object, and checkNotNull is
			// then applied to that null.
			JSONObject json = array.optJSONObject(i);
            Preconditions.checkNotNull(json);
			
			// Missing fields take defaults: uid, faceid, type and isfriend 0, and a fixed
			// placeholder name.
			int uid = json.optInt("uid", 0);
			int faceid = json.optInt("faceid", 0);
			String name = json.optString("name", "姓名");
			int type = json.optInt("type", 0);
			String logo = json.optString("logo");

			int isfriend = json.optInt("isfriend", 0);

				InvitedUser user = new InvitedUser(uid, faceid, name, type, logo, isfriend);
				tmpItems.add(user);

		}
		EngineResult result = createResult(1);
		result.setItems(tmpItems);
		return result;
	}

	@Override
	public String sendRequest() {

		String url = "https://api.snapshare.example/" + apiPath;
		return executeSync(context, url, httpMethod, null);
	}
	
	@Override
	protected EngineResult buildErrorResult(JSONObject response) {
        int code = response.optInt("ret", 0);
		EngineResult result = createResult(code);
		String msg = response.optString("error");
		
		result.setMessage(msg);
	
		return result;
	}

}
