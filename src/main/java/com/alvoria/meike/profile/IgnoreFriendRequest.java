/*
 * Describes the GET call that ignores a friend request. parseResponse ignores the body and always
 * returns createResult(1).
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.Map;

import org.json.JSONObject;

/**
 * 忽略好友请求类
 */
public class IgnoreFriendRequest extends BaseEngine {

	public IgnoreFriendRequest() {
		apiPath = "friend/ignore.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject jsonData) {
		EngineResult result = createResult(1);
		return result;
	}
	
	public Map buildParams(int uid) {
		return buildParamsWithNewsId(uid, -1);
	}
	
	/**
	 * 
	 * @param uid 要忽略的uid
	 * @param newsId 大于0时才作为newsid参数发送
	 * @return 请求参数map
	 */
	public Map buildParamsWithNewsId(int uid, long newsId) {
		
		// Reuses the inherited params map and clears it, so a newsid from an earlier call is not
		// resent.
		params.clear();
		params.put("fuid", String.valueOf(uid));
		if(newsId > 0) {
			params.put("newsid", String.valueOf(newsId));
		}
		
		return params;
	}
}
