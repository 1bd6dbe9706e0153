/*
 * Builds a GET request to "friend/adjust.json" carrying a friend uid and a face id; parseResponse
 * ignores the body and returns a status-1 result whenever it is reached.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdjustFriend extends BaseEngine {

    public AdjustFriend() {
        apiPath = "friend/adjust.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * Both ids go out as decimal strings, and the map is kept in the inherited params field as
     * well as returned.
     */
    public Map buildParams(int friendUid, int faceId) {
        Map params = new HashMap();
        params.put("fuid", String.valueOf(friendUid));
        params.put("faceid", String.valueOf(faceId));

        this.params = params;
        return params;
    }

}
