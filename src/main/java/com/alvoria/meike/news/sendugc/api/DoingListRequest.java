/*
 * Describes a GET request whose JSON reply becomes a list of doing items plus a total count.
 * isCacheAllowed returns true and a fixed cache file name is set, so the base engine may cache the
 * reply. shouldRetryToken returns false to the base engine.
 */
package com.alvoria.meike.news.sendugc.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.sendugc.compose.ActionDoingAdapter;
import com.alvoria.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoingListRequest extends BaseEngine {

    public DoingListRequest() {
        apiPath = "action/doing.json";
        httpMethod = HttpMethod.GET;

        cacheFileName = "action_doing_cache";
    }

    @Override
    protected boolean shouldRetryToken() {
        return false;
    }

    static public List parseDoingList(JSONObject result) {
        Preconditions.checkNotNull(result);

        List doings = new ArrayList();
        JSONArray data = result.optJSONArray("data");

        // A missing or non-array data field gives zero iterations and an empty list; an element
        // that is not an object makes the null check fail.
        int length = data == null ? 0 : data.length();
        for (int i = 0; i < length; i++) {
            JSONObject jo = data.optJSONObject(i);
            Preconditions.checkNotNull(jo);
            doings.add(ActionDoingAdapter.DoingItem.fromJson(jo));
        }

        return doings;
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonResponse) {
        EngineResult result = createResult(1);
        result.setTotal(jsonResponse.optInt("total", 0));
        result.setItems(parseDoingList(jsonResponse));
        return result;
    }

    @Override
    public boolean isCacheAllowed() {
        return true;
    }

    public Map resetParams() {
        // Replaces the map with a fresh one rather than clearing it, so a map handed out earlier
        // keeps its old entries.
        params = new HashMap();
        return params;
    }
}
