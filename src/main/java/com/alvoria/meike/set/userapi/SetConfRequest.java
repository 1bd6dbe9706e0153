/*
 * Posts the four privacy flags to user/setconf. A normal reply's body is ignored and yields code
 * 1. An error reply yields code 0 with the server's "error" text.
 */
package com.alvoria.meike.set.userapi;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetConfRequest extends BaseEngine {

    public SetConfRequest() {
        apiPath = "user/setconf";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject root) {
        EngineResult result = createResult(1);

        return result;
    }

    /**
     * The argument order is not_recommended, then not_recommendkx. Values go in as boxed integers,
     * and the map replaces the inherited params.
     */
    public Map buildParams(int not_recommended,int not_recommendkx, int nopub_logolist,int nopub_checkin) {

        HashMap map = new HashMap();
        map.put("not_recommendkx",not_recommendkx);
        map.put("not_recommended",not_recommended);
        map.put("nopub_logolist", nopub_logolist);
        map.put("nopub_checkin", nopub_checkin);

        params = map;
        return map;
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject root) {
        EngineResult result = createResult(0);
        result.setMessage(root.optString("error"));
        return result;
    }

}
