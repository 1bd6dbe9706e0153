/*
 * Signed GET request to the system-message pull endpoint. buildParams puts lastid and uid into the
 * inherited params field that sendRequest sends, so it must be called first. parseResponse reduces
 * the reply to one description item and records the message id in the config table.
 */
package com.alvoria.meike.service.update.version;

import android.content.Context;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.user.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMsgPullRequest extends BaseEngine {

	private LoginInfo user = null;
	
	
	public SysMsgPullRequest(Context context, LoginInfo user) {
		apiPath = "news/pullsysmsg";
		httpMethod = HttpMethod.GET;
		this.context = context;
		this.user = user;
		setParseEnabled(false);
	}

	@Override
	public EngineResult parseResponse(JSONObject jsonObject) {
		EngineResult result = createResult(1);
		JSONArray dataArr = jsonObject.optJSONArray("data");
		int bid = 0;
		String desc = null;
		// With an array the loop overwrites bid and desc, so the last element wins:
		// [{bid:5,des:"a"},{bid:9,des:"b"}] gives 9 and "b", and an empty array leaves bid 0 and
		// desc "".
		if (dataArr != null) {
			desc = "";
			for (int i = 0; i <dataArr.length(); i++){
				JSONObject dataJson = dataArr.optJSONObject(i);
				bid = dataJson.optInt("bid", 0);
				desc = dataJson.optString("des", null);
			}
		}else {
			JSONObject dataJson = jsonObject.optJSONObject("data");
			bid = dataJson.optInt("bid", 0);
			desc = dataJson.optString("des", null);
		}
		
		result.setItems(wrapInList(desc));
		// The id is stored as text under "last_message_id", and it is 0 when nothing set it.
		DatabaseManager.getConfigTable().logConfigRow("last_message_id",
				String.valueOf(bid));
		return result;
	}

	@Override
	public String sendRequest() {
		String url = "https://api.service.example/" + apiPath;
		return executeSignedSync(context, url, httpMethod, params, user);
	}

	/**
	 * @param lastid id of the last received message
	 * @param uid user id
	 * @return the request parameters
	 */
	public Map buildParams(String lastid, String uid) {
		Map params = new HashMap();
		params.put("lastid", lastid);
		params.put("uid", uid);
		this.params = params;
		return params;
	}
}
