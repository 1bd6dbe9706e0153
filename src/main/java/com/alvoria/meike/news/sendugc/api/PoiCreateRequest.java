/*
 * Creates a place on the server by POST. buildParams sends only the non-empty fields among lon,
 * lat, location, name and type. parseResponse returns the new poiid as the single item, and an
 * error response becomes a result carrying the server's error text.
 */
package com.alvoria.meike.news.sendugc.api;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PoiCreateRequest extends BaseEngine
{
    public PoiCreateRequest()
    {
        apiPath = "lbs/createpois.json";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response)
    {
        EngineResult result = createResult(1);
        result.setTotal(response.optInt("total", 0));
        // When the response has no poiid, the wrapped item is null.
        result.setItems(wrapInList((Object) response.optString("poiid", null)));
        return result;
    }

    public Map<String, String> buildParams(String lon, String lat, String location, String name, String type)
    {
        Map<String, String> params = new HashMap<String, String>();
        // Null and empty values are both left out, so buildParams(null, "", "x", null, null) sends
        // only location=x.
        if (!TextUtils.isEmpty(lon))
            params.put("lon", lon);
        if (!TextUtils.isEmpty(lat))
            params.put("lat", lat);
        if (!TextUtils.isEmpty(location))
            params.put("location", location);
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        if (!TextUtils.isEmpty(type))
            params.put("type", type);
        return this.params = params;
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject response)
    {
        EngineResult result = createResult(0);
        // If the response has no "error" field, the message is an empty string.
        result.setMessage(response.optString("error"));
        return result;
    }
}
