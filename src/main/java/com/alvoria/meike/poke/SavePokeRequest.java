/*
 * Saves a custom poke through user/savepoke.json by POST with the same four fields as a create.
 * Error bodies give result 0 with the server's error text.
 */
package com.alvoria.meike.poke;

import java.util.Map;

import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class SavePokeRequest extends BaseEngine
{

	public SavePokeRequest() {
		this.apiPath = "user/savepoke.json";
		this.httpMethod = HttpMethod.POST;
	}
	
	@Override
	protected EngineResult parseResponse(final JSONObject json)
	{
		return createResult(1);
	}
	
	public Map buildParams(PokeInfoItem item)
	{
		// Writes into the params map inherited from BaseEngine rather than a new map, so any
		// entries already in it remain.
		params.put("type", item.type);
		params.put("poke", item.content);
		params.put("prefix", item.prefix);
		params.put("postfix", item.postfix);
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
