/*
 * Posts face profile changes to user/setinfo. Each build method replaces the inherited params. A
 * normal reply yields code 1, and an error yields code 0 with the "error" text.
 */
package com.alvoria.meike.set.userapi;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户信息
 * 
 *
 */
public class SetInfoRequest extends BaseEngine {

    public SetInfoRequest() {
        apiPath = "user/setinfo";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject root) {
        EngineResult result = createResult(1);

        return result;
    }

    public Map buildFaceNameParams(String name,int faceid) {

        HashMap map = new HashMap();
        map.put("faceid", String.valueOf(faceid));
        // An empty or null name is left out, so only faceid is sent.
        if (!TextUtils.isEmpty(name)) map.put("name", name);

        params = map;
        return map;
    }

    public Map buildFullParams(String name,int birthtype,int month,int day,int faceid) {

        HashMap map = new HashMap();
        map.put("faceid", String.valueOf(faceid));
        if (!TextUtils.isEmpty(name)) map.put("name", name);
        // A birthtype of -1 drops month and day as well. For example, birthtype -1, month 5, day
        // 12 sends no date fields at all.
        if (birthtype != -1) { // 只有指定历法类型时才需要设置日期
            // These three values go in as integers, while faceid is sent as a string.
            map.put("birthtype", birthtype);
            map.put("month", month);
            map.put("day", day);
        }

        params = map;
        return map;
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject root) {
        EngineResult result = createResult(0);
        result.setMessage(root.optString("error"));
        return result;
    }
}
