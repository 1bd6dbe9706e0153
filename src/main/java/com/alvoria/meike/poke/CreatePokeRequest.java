/*
 * Sends a new custom poke to user/createpoke by POST. Call buildParams before the request goes
 * out, since it maps the item's type, content, prefix and postfix onto the form fields and stores
 * the map on the request.
 */
package com.alvoria.meike.poke;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class CreatePokeRequest extends BaseEngine
{

	public CreatePokeRequest()
	{
		this.apiPath = "user/createpoke";
		this.httpMethod = HttpMethod.POST;
	}

	@Override
	protected EngineResult parseResponse(final JSONObject json)
	{
		// The body is not read, so any parsed response counts as result 1.
		return createResult(1);
	}
	
	public Map buildParams(PokeInfoItem item)
	{
		Map params = new HashMap();
		params.put("type", item.type);
		params.put("poke", item.content);
		params.put("prefix", item.prefix);
		params.put("postfix", item.postfix);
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
