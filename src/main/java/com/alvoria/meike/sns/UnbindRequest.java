/*
 * Engine request that unbinds the user from one site: a POST to user/unbind.json with a site
 * parameter. The reply body is ignored and turned into createResult(1).
 */
package com.alvoria.meike.sns;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 取消绑定网站的Engine类。
 * 
 *
 */
public class UnbindRequest extends BaseEngine 
{
	public UnbindRequest() {
		apiPath = "user/unbind.json";
		httpMethod = HttpMethod.POST;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject response) {
		return createResult(1);
	}
	
	/**
	 * Stores the map as this request's params as well as returning it, so call it before
	 * requestAsyncSimple.
	 */
	public Map buildUnbindParams(String site) {
		Map params = new HashMap();
		params.put("site", site);
		this.params = params;
		return params;
	}
}
