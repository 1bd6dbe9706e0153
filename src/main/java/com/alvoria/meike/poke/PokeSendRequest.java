/*
 * Sends a poke to another user through user/poke.json by GET. Call buildParams first: faceid and
 * fuid go out as decimal strings, type as an Integer and content as given. Any parsed response
 * gives result 1.
 */
package com.alvoria.meike.poke;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class PokeSendRequest extends BaseEngine
{

	public PokeSendRequest()
	{
		this.apiPath = "user/poke.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(final JSONObject json)
	{
		return createResult(1);
	}
	
	public Map buildParams(long faceId, long fuid, int type, String cotent)
	{
		Map params = new HashMap();
		params.put("faceid", String.valueOf(faceId));
		params.put("fuid", String.valueOf(fuid));
		params.put("type", type);
		params.put("content", cotent);
		this.params = params;
		return params;
	}

}
