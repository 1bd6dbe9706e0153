/*
 * Sends a friend request for one uid by GET to "friend/request.json". A success yields a status-1
 * result, and buildErrorResult maps an error response to status 0 with the server's "error" string
 * as the message.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendRequest extends BaseEngine {

    public FriendRequest() {
        apiPath = "friend/request.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        // 1 marks a successful result
        return createResult(1);
    }

    /**
     * The uid goes out as a decimal string under "fuid"; the map is also stored in params.
     */
    public Map buildParams(int friendUid) {
        Map params = new HashMap();

        params.put("fuid", String.valueOf(friendUid));

        this.params = params;
        return params;
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject response) {
        // 0 marks a failed result
        EngineResult result = createResult(0);
        // optString returns a default instead of throwing when "error" is missing.
        result.setMessage(response.optString("error"));
        return result;
    }

}
