/*
 * Posts to user/finishorient with no parameters. A response that reaches parseResponse counts as
 * success (code 1), and an error response becomes code 0 with the JSON "error" string as its
 * message.
 */
package com.alvoria.meike.api;

import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import org.json.JSONObject;

public class FinishOrientRequest extends BaseEngine {

    public FinishOrientRequest(Context context) {
        this.apiPath = "user/finishorient";
        this.httpMethod = HttpMethod.POST;
        this.context = context;
        setParseEnabled(false);
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonObject) {
        return createResult(1);
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject jsonObject) {
        EngineResult result = createResult(0);
        result.setMessage(jsonObject.optString("error"));
        return result;
    }

    @Override
    public String sendRequest() {
        String url = "https://api.photoshare.example/" + apiPath;
        // No parameters are passed, so the POST carries nothing but the path.
        String result = executeSync(this.context, url, httpMethod, null);
        return result;
    }

}
