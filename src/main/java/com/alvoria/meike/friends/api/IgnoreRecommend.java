/*
 * Sends one friend uid to "friend/ignorerecommend.json" by GET and returns a status-1 result
 * without reading the body.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IgnoreRecommend extends BaseEngine {

    public IgnoreRecommend() {
        apiPath = "friend/ignorerecommend.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * The uid goes in as a decimal string under "fuid"; the map is also left in the inherited
     * params field.
     */
    public Map buildParams(int friendUid) {
        Map params = new HashMap();

        params.put("fuid", String.valueOf(friendUid));

        this.params = params;
        return params;
    }

}
