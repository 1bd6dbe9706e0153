/*
 * Fetches a contact list for one face id and turns each "data" entry into a Friend tagged with
 * that face id, with the response's "total" as the result total. buildParams records the face id
 * in a field that parseResponse reads, so without that call every friend is tagged with 0.
 * Responses are given the "homecontacts" cache file name.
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

public class ContactFriends extends BaseEngine {

    /**
     * Face id from the latest buildParams call, copied onto every parsed friend.
     */
    int faceId;

    public ContactFriends() {
        apiPath = "friend/contacts.json";
        httpMethod = HttpMethod.GET;
        cacheFileName = "homecontacts";
    }

    @Override
    protected EngineResult parseResponse(JSONObject response) {
        // Both the response and its "data" array go through checkNotNull, unlike the null-tolerant
        // count used in FfriendsList and RecommendFriends.
        Preconditions.checkNotNull(response);
        JSONArray array = response.optJSONArray("data");
        Preconditions.checkNotNull(array);

        int length = array.length();
        List friends = new ArrayList();
        for (int i = 0; i < length; ++i) {
            Friend friend = Friend.fromJsonOrNull(array.optJSONObject(i));
            friends.add(friend.setFaceId2(faceId));
        }

        int total = response.optInt("total");

        EngineResult result = createResult(1);
        result.setItems(friends);
        result.setTotal(total);
        return result;
    }

    /**
     * Answers false to the base class's token-retry query for this request.
     */
    @Override
    protected boolean shouldRetryToken() {
        return false;
    }

    public Map buildParams(int faceId) {
        Map params = new HashMap();
        // Unlike the sibling requests, the face id is put in as an Integer, not as a string.
        params.put("faceid", faceId);

        this.faceId = faceId;
        this.params = params;
        return params;
    }

}
