/*
 * Requests user/logout by GET. isParseEnabled returns false, and parseResponse ignores the JSON
 * and returns a result with code 1.
 */
package com.alvoria.meike.set.userapi;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import org.json.JSONObject;

public class LogoutRequest extends BaseEngine {

    public LogoutRequest() {
        apiPath = "user/logout";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected boolean isParseEnabled() { return false; }

    @Override
    protected EngineResult parseResponse(JSONObject root) {
        EngineResult result = createResult(1);

        return result;
    }
}
