/*
 * Sends one invite id to "friend/removeinvite.json" by GET; any parsed response becomes a status-1
 * result.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoveInvite extends BaseEngine {

    public RemoveInvite() {
        apiPath = "friend/removeinvite.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * The id goes out as a decimal string under "inviteid" and is also kept in params.
     */
    public Map buildParams(int inviteId) {
        Map params = new HashMap();

        params.put("inviteid", String.valueOf(inviteId));

        this.params = params;
        return params;
    }

}
