/*
 * Sends a GET to "friend/delete.json" with one friend uid under "fuid"; the response body is not
 * read, and parseResponse simply returns a status-1 result.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteFriend extends BaseEngine {

    public DeleteFriend() {
        apiPath = "friend/delete.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * The map is kept in the inherited params field and also returned.
     */
    public Map buildParams(int friendUid) {
        Map params = new HashMap();

        params.put("fuid", String.valueOf(friendUid));

        this.params = params;
        return params;
    }

}
