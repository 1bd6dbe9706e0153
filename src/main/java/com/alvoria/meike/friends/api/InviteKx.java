/*
 * Sends the given kxuid string to "friend/invitekx.json" by GET; parseResponse returns status 1
 * without inspecting the response.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteKx extends BaseEngine {

    public InviteKx() {
        apiPath = "friend/invitekx.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * Unlike the int-based siblings, the id is put in as given, with no String.valueOf conversion;
     * the map also lands in params.
     */
    public Map buildParams(String kxuid) {
        Map params = new HashMap();

        params.put("kxuid", kxuid);

        this.params = params;
        return params;
    }

}
