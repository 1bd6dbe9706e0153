/*
 * Queries "lbs/getnear.json" with a longitude and latitude pair, converts each "data" element into
 * a Friend, and returns them with the response's "total" under status 1.
 */
package com.alvoria.meike.friends.bump;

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

public class NearbyFriends extends BaseEngine {

    public NearbyFriends() {
        apiPath = "lbs/getnear.json";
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

        // The total comes from the response rather than from the list size, and it defaults to 0
        // when absent.
        int total = response.optInt("total");

        EngineResult result = createResult(1);
        result.setItems(friends);
        result.setTotal(total);
        return result;
    }

    /**
     * Coordinates are sent as Double.toString text, e.g. lon 116.4 and lat 39.9 become "116.4" and
     * "39.9"; ActivityBumpFriend skips this call when it has no fix, so no coordinates go out.
     */
    public Map buildParams(double lon, double lat) {
        Map params = new HashMap();

        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));

        this.params = params;
        return params;
    }

}
