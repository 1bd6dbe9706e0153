/*
 * Reads the list at "friend/ffriends" with no request parameters set here; each element of the
 * "data" array becomes a Friend through Friend.fromJsonOrNull, and the response's "total" is
 * copied into the result.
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

public class FfriendsList extends BaseEngine {

    public FfriendsList() {
        apiPath = "friend/ffriends";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        JSONArray array = response.optJSONArray("data");
        Preconditions.checkNotNull(response);
        // A missing "data" array counts as zero entries, giving an empty item list that still has
        // status 1; e.g. {"total":5} yields no items and a total of 5.
        int length = array == null ? 0 : array.length();
        List friends = new ArrayList();
        for (int i = 0; i < length; ++i) {
            friends.add(Friend.fromJsonOrNull(array.optJSONObject(i)));
        }

        // optInt gives 0 when "total" is absent, and the total is never derived from how many
        // items were parsed.
        int total = response.optInt("total");

        EngineResult result = createResult(1);
        result.setItems(friends);
        result.setTotal(total);
        return result;
    }

}
