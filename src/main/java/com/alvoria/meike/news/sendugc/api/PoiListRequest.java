/*
 * Loads nearby places by POST to lbs/getpois.json. The build methods fill and store the params,
 * and parseResponse reads data.pois into PoiItem objects with the total. The shopping and dinner
 * shortcuts fix the type and send no keyword; buildParamsForType passes every argument straight to
 * buildParams.
 */
package com.alvoria.meike.news.sendugc.api;

import com.alvoria.util.Preconditions;
import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.PoisAdapter;
import com.alvoria.http.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiListRequest extends BaseEngine
{
    public PoiListRequest()
    {
        apiPath = "lbs/getpois.json";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response)
    {
        EngineResult result = createResult(1);
        result.setTotal(response.optInt("total", 0));
        result.setItems(parsePois(response));
        return result;
    }

    public static List parsePois(JSONObject response)
    {
        Preconditions.checkNotNull(response);
        // The places sit one level deeper than in the book and movie lists, under data.pois. If
        // either data or pois is missing, the result is an empty list.
        JSONObject data = response.optJSONObject("data");
        List pois = new ArrayList();
        if (data != null)
        {
            JSONArray array = data.optJSONArray("pois");
            int length = array == null ? 0 : array.length();
            for (int i = 0; i < length; ++i)
            {
                JSONObject item = array.optJSONObject(i);
                // An entry in pois that is not a JSON object fails this check.
                Preconditions.checkNotNull(item);
                pois.add(PoisAdapter.PoiItem.fromJson(item));
            }
        }
        return pois;
    }

    public Map<String, String> buildShoppingParams(String lng, String lat, String start, String num)
    {
        return buildParams(lng, lat, start, num, null, "shopping");
    }

    public Map<String, String> buildParams(String lng, String lat, String start, String num, String keyword, String type)
    {
        // Every argument is optional, and null or empty strings are left out of the map. Note that
        // the lng argument is sent under the key "lon". For example, buildShoppingParams("1.5",
        // "", "0", "20") yields lon=1.5, start=0, num=20 and type=shopping, with no lat or
        // keyword.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(lng))
            params.put("lon", lng);
        if (!TextUtils.isEmpty(lat))
            params.put("lat", lat);
        if (!TextUtils.isEmpty(start))
            params.put("start", start);
        if (!TextUtils.isEmpty(num))
            params.put("num", num);
        if (!TextUtils.isEmpty(keyword))
            params.put("keyword", keyword);
        if (!TextUtils.isEmpty(type))
            params.put("type", type);
        return this.params = params;
    }

    public Map<String, String> buildDinnerParams(String lng, String lat, String start, String num)
    {
        return buildParams(lng, lat, start, num, null, "dinner");
    }

    public Map<String, String> buildParamsForType(String lng, String lat, String start, String num, String keyword, String type)
    {
        return buildParams(lng, lat, start, num, keyword, type);
    }
}
