/*
 * Loads the list at "friend/recommend.json": every "data" element is turned into a Friend, and the
 * result carries the count read from "sum_total". No parameters are set here.
 */
package com.alvoria.meike.friends.api;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.user.Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFriends extends BaseEngine {

    public RecommendFriends() {
        apiPath = "friend/recommend.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        JSONArray array = response.optJSONArray("data");
        Preconditions.checkNotNull(response);
        // A missing "data" array means zero iterations and an empty list, still with status 1.
        int length = array == null ? 0 : array.length();
        List friends = new ArrayList();
        for (int i = 0; i < length; ++i) {
            friends.add(Friend.fromJsonOrNull(array.optJSONObject(i)));
        }

        // This endpoint reports its count as "sum_total", not "total" as the other list requests
        // do; optInt gives 0 if it is absent.
        int total = response.optInt("sum_total");

        EngineResult result = createResult(1);
        result.setItems(friends);
        result.setTotal(total);
        return result;
    }

}
