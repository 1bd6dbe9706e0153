/*
 * Searches friends by keyword. buildParams sets the keyword and the start and num values.
 * parseResponse maps each "data" element to a Friend and takes "total" as the count.
 * buildErrorResult turns an error response into a status-0 result that carries the server's
 * "error" text.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.user.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFriends extends BaseEngine {

    public SearchFriends() {
        apiPath = "friend/search.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        JSONArray array = response.optJSONArray("data");
        Preconditions.checkNotNull(response);
        int length = array.length();
        List friends = new ArrayList();
        for (int i = 0; i < length; ++i) {
            friends.add(Friend.fromJsonOrNull(array.optJSONObject(i)));
        }
        // The total comes from the response, not from the list size, and optInt gives 0 when it is
        // absent.
        int total = response.optInt("total");

        // 1 marks a successful result
        EngineResult result = createResult(1);
        result.setItems(friends);
        result.setTotal(total);
        return result;
    }

    /**
     * start and num go out as decimal strings, while the keyword is put in as given; e.g. (20, 10,
     * "ann") yields keyword=ann, start=20, num=10.
     */
    public Map buildParams(int start, int num, String keyword) {
        Map params = new HashMap();
        params.put("keyword", keyword);
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(num));

        this.params = params;
        return params;
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject response) {
        // 0 marks a failed result
        EngineResult result = createResult(0);
        result.setMessage(response.optString("error"));
        return result;
    }

}
