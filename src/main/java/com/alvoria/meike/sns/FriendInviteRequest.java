/*
 * Engine request for inviting friends on a site: a GET to friend/invite.json with site and
 * out_uids parameters. The response body is ignored and turned into createResult(1).
 */
package com.alvoria.meike.sns;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 邀请好友的Engine类。
 * 
 *
 */
public class FriendInviteRequest extends BaseEngine 
{
	
	public FriendInviteRequest(){
		apiPath = "friend/invite.json";
		httpMethod = HttpMethod.GET;
	}
	
	@Override
	protected EngineResult parseResponse(JSONObject response) {
		return createResult(1);
	}
	
	public Map buildInviteParams(String site, String out_uids) {
		return buildInviteParamsWithConfirm(site, out_uids, -1);
	}
	
	/**
	 * confirm is sent only when positive, and buildInviteParams passes -1, so it is left out. The
	 * map is also stored as this request's params.
	 */
	public Map buildInviteParamsWithConfirm(String site, String out_uids, int confirm) {
		Map params = new HashMap();
		params.put("site", site);
		params.put("out_uids", out_uids);
		if (confirm > 0) {
			params.put("confirm", String.valueOf(confirm));
		}
		this.params = params;
		return params;
	}
}
