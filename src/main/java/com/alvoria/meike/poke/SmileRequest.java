/*
 * Sends a smile reaction through comment/smile.json by GET, and any parsed response gives result
 * 1. Unlike PokeSendRequest, buildParams stores faceid and actionid as Long values, not strings.
 */
package com.alvoria.meike.poke;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

public class SmileRequest extends BaseEngine
{

	public SmileRequest()
	{
		this.apiPath = "comment/smile.json";
		this.httpMethod = HttpMethod.GET;
	}

	@Override
	protected EngineResult parseResponse(final JSONObject json)
	{
		return createResult(1);
	}
	
	public Map buildParams(long faceId, long actionId, int type, String cotent)
	{
		Map params = new HashMap();
		params.put("faceid", faceId);
		params.put("actionid", actionId);
		params.put("type", type);
		params.put("content", cotent);
		this.params = params;
		return params;
	}

}
