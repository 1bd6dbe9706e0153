/*
 * Wraps a GET call to "friend/agree.json" that sends a face id and a friend uid, plus an optional
 * news id; any parsed response yields a status-1 result without its content being read.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AgreeFriend extends BaseEngine {

    public AgreeFriend() {
        apiPath = "friend/agree.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        return createResult(1);
    }

    /**
     * Passes -1 as the news id, which the newsId > 0 test below drops, so no "newsid" key is sent.
     */
    public Map buildParams(int faceId, int friendUid) {
        return buildParamsWithNews(faceId, friendUid, -1);
    }

    public Map buildParamsWithNews(int faceId, int friendUid, long newsId) {
        Map params = new HashMap();

        params.put("faceid", String.valueOf(faceId));
        params.put("fuid", String.valueOf(friendUid));

        // Zero and negative ids are left out; e.g. 42 adds "newsid"="42", while -1 or 0 leaves the
        // map at two entries.
        if (newsId > 0) {
            params.put("newsid", String.valueOf(newsId));
        }

        this.params = params;
        return params;
    }

}
