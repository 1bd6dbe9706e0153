/*
 * Fetches a page of TV channels, or searches them by word, and parses the data array into channel
 * items with a total count. buildParams sets both the endpoint and the params on this instance, so
 * its latest call decides which path the next request uses.
 */
package com.alvoria.meike.news.sendugc.api;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter;
import com.alvoria.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvChannelRequest extends BaseEngine {

    public TvChannelRequest() {
        apiPath = "tv/channel.json";
        httpMethod = HttpMethod.GET;
    }

    public static List parseChannelList(JSONObject result) {
        Preconditions.checkNotNull(result);

        List channels = new ArrayList();
        JSONArray data = result.optJSONArray("data");

        // A missing data array gives an empty list; an element that is not an object fails the
        // null check.
        int length = data == null ? 0 : data.length();
        for (int i = 0; i < length; i++) {
            JSONObject jo = data.optJSONObject(i);
            Preconditions.checkNotNull(jo);
            channels.add(TvsAdapter.TvItem.fromJson(jo));
        }

        return channels;
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonResponse) {
        EngineResult result = createResult(1);
        result.setTotal(jsonResponse.optInt("total", 0));
        result.setItems(parseChannelList(jsonResponse));
        return result;
    }

    public Map buildParams(int start, int num, String word) {
        Map p = new HashMap();
        p.put("start", String.valueOf(start));
        p.put("num", String.valueOf(num));
        // An empty or null word keeps the channel listing path and sends only start and num. For
        // example, buildParams(0, 20, "news") switches to the search path and sends start=0,
        // num=20 and word=news.
        if (TextUtils.isEmpty(word)) {
            apiPath = "tv/channel.json";
            httpMethod = HttpMethod.GET;
        } else {
            apiPath = "tv/search.json";
            httpMethod = HttpMethod.GET;
            p.put("word", word);
        }

        this.params = p;
        return p;
    }
}
