/*
 * Builds and sends a photo post. buildParams stores faceid, actionid and an optional image file as
 * the request params. getRequestParams swaps that file for a compressed one when the request is
 * sent. parseResponse turns the reply's data object into a single news item.
 */
package com.alvoria.meike.news.sendugc.api;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.log.ImageUtil;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.util.Preconditions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendPhotoRequest extends BaseEngine {

    public SendPhotoRequest() {
        this.apiPath = "action/addphoto.json";
        this.httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonResponse) {
        Preconditions.checkNotNull(jsonResponse);
        JSONObject data = jsonResponse.optJSONObject("data");
        NewsItem newsItem = NewsItem.parse(data);
        EngineResult result = createResult(1);
        result.setItems(wrapInList(newsItem));
        return result;
    }

    public Map buildParams(int faceId, String actionId, File image) {
        Map paramMap = new HashMap();
        paramMap.put("faceid", String.valueOf(faceId));
        paramMap.put("actionid", actionId);

        // Without an image the ufile key is absent, and getRequestParams returns the stored map
        // unchanged.
        if (image != null)
            paramMap.put("ufile", image);

        this.params = paramMap;
        return paramMap;
    }

    @Override
    protected Map getRequestParams() {
        Map params2 = this.params;

        // Works on a copy, so the stored params keep the original File. compressImage runs on
        // every call that finds a ufile entry, using the inherited context.
        if (this.params.get("ufile") != null) {
            File file = (File) this.params.get("ufile");
            params2 = new HashMap(params);
            params2.put("ufile", ImageUtil.compressImage(context, file));
        }

        return params2;
    }
}
