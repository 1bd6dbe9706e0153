/*
 * Builds the POST to lbs/bump.json from a longitude and latitude; parseResponse only creates the
 * result and reads no field of the answer.
 */
package com.alvoria.meike.friends.bump;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a bump with the device's position, so the server can match it with bumps nearby.
 */
public class BumpLocationRequest extends BaseEngine {

    public BumpLocationRequest() {
        apiPath = "lbs/bump.json";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * The coordinates go as Double.toString text, so 116.4 is sent as "116.4".
     */
    public Map buildParams(double lon, double lat) {
        Map params = new HashMap();
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        this.params = params;
        return params;
    }
}
