/*
 * Posts one device-report line to misc/log. buildLogParams must run before sendRequest, because it
 * sets the params field that sendRequest sends. Success and error become result codes 1 and 0,
 * with the JSON "error" string as the error message.
 */
package com.alvoria.meike.api;

import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.KXApplication;
import com.alvoria.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogRequest extends BaseEngine {

    public LogRequest(Context context) {
        this.apiPath = "misc/log";
        this.httpMethod = HttpMethod.POST;
        this.context = context;
        setParseEnabled(false);
    }
    
    @Override
    protected EngineResult parseResponse(JSONObject jsonObject) {
        return createResult(1);
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject jsonObject) {
        EngineResult result = createResult(0);
        result.setMessage(jsonObject.optString("error"));
        return result;
    }
    
    @Override
    public String sendRequest() {
        String url = "https://api.photoshare.example/" + apiPath;
        String result = executeSync(this.context, url, httpMethod, params);
        return result;
    }
    
    public Map buildLogParams()
    {
    	Map params = new HashMap();
        StringBuffer buf = new StringBuffer();
        KXApplication app = KXApplication.getInstance();
        // Tab-separated fields in a fixed order: tag, uid, device id, model, a constant code, OS
        // release, a constant 0, and the screen size as width x height, for example 720x1280.
        buf.append("a_mk_equip").append("\t")
            .append(UserManager.getCurrentUid()).append("\t")
            .append(app.deviceId).append("\t")
            .append(app.productModel).append("\t")
            .append("038").append("\t")
            .append(app.osRelease).append("\t")
            .append("0").append("\t")
            .append(app.screenWidth).append("x").append(app.screenHeight);
        params.put("appid", "2");
        params.put("str", buf.toString());
        this.params = params;
        return params;
    }

}
