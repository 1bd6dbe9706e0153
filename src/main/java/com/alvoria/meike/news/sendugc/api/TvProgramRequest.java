/*
 * Fetches the program list for one channel code. buildCodeParams sets tccode as the only
 * parameter. parseResponse turns the data array into program items and copies total, which
 * defaults to 0.
 */
package com.alvoria.meike.news.sendugc.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvProgramItem;
import com.alvoria.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvProgramRequest extends BaseEngine {

    public TvProgramRequest() {
        apiPath = "tv/program.json";
        httpMethod = HttpMethod.GET;
    }

    public static List parseProgramList(JSONObject result) {
        Preconditions.checkNotNull(result);

        List programs = new ArrayList();
        JSONArray data = result.optJSONArray("data");

        // Without a data array the loop runs zero times and the list comes back empty; an element
        // that is not an object fails the null check.
        int length = data == null ? 0 : data.length();
        for (int i = 0; i < length; i++) {
            JSONObject jo = data.optJSONObject(i);
            Preconditions.checkNotNull(jo);
            programs.add(TvProgramItem.fromJson(jo));
        }

        return programs;
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonResponse) {
        EngineResult result = createResult(1);
        result.setTotal(jsonResponse.optInt("total", 0));
        result.setItems(parseProgramList(jsonResponse));
        return result;
    }

    public Map buildCodeParams(String tccode) {
        Map p = new HashMap();
        // String.valueOf turns a null code into the text "null" instead of leaving the key out.
        p.put("tccode", String.valueOf(tccode));
        this.params = p;
        return p;
    }
}
