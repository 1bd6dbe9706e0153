/*
 * Asks user/deletepoke by POST to remove a custom poke, identified only by its type and content.
 * Call buildParams first so the map is on the request. Error bodies give result 0 with the
 * server's error text.
 */
package com.alvoria.meike.poke;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class DeletePokeRequest extends BaseEngine
{
	
	public DeletePokeRequest()
	{
		this.apiPath = "user/deletepoke";
		this.httpMethod = HttpMethod.POST;
	}

	@Override
	protected EngineResult parseResponse(final JSONObject json)
	{
		return createResult(1);
	}
	
	public Map buildParams(PokeInfoItem item)
	{
		Map params = new HashMap();
		params.put("type", item.type);
		params.put("poke", item.content);
		this.params = params;
		return params;
	}
	
	@Override
	protected EngineResult buildErrorResult(final JSONObject json)
	{
		EngineResult result = createResult(0);
		result.setMessage(json.optString("error"));
		return result;
	}
	
}
