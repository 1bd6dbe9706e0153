/*
 * Describes the cached GET call for a user's profile page, parsed into one ProfileData.
 * buildParams must run before the cache is used, because it records the uid that getCacheFileName
 * appends after an underscore; uid 42 gives a name ending in _42.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileRequest extends BaseEngine {
	
	public ProfileRequest() {
		apiPath = "user/profile.json";
		httpMethod = HttpMethod.GET;
		cacheFileName = "profile";
	}

	@Override
	protected EngineResult parseResponse(JSONObject jsonData) {
	    EngineResult result = createResult(1);
	    // A null body still yields a result, only without items, which the load callbacks treat as
	    // nothing to apply.
	    if(jsonData != null) {
	        JSONObject jsonObj = jsonData.optJSONObject("data");
	        ProfileData profile = ProfileData.fromJson(jsonObj);
	        result.setItems(wrapInList(profile));
	    }
		return result;
	}
	private int uid;
	public Map buildParams(int uid, int myFaceId, long lastActionId) {

		Map params = new HashMap();
		this.uid = uid;
		params.put("uid", String.valueOf(uid));
		params.put("myfaceid", String.valueOf(myFaceId));
		// The first page omits lastActionId, since getLastNewsId returns -1 when no news is held.
		if(lastActionId > 0)
		{
			params.put("lastActionId", String.valueOf(lastActionId));
		}
		
		this.params = params;
		return params;
	}
    
	// 缓存文件按用户区分
	@Override
	protected String getCacheFileName() {
		return super.getCacheFileName() + "_" + uid;
	}

    @Override
    public boolean isCacheAllowed() {
        return true;
    }
	
}
