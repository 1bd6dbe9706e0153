/*
 * Sets a face cover through the user/ endpoint named by the constructor argument, then returns the
 * "data" string as the only item. Each build method replaces the inherited params with one of
 * three shapes: a file upload, a user cover or a system cover. Each shape is paired with faceid
 * and reg as strings. Before sending, getRequestParams swaps any file for its compressed version.
 */
package com.alvoria.meike.set.userapi;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.log.ImageUtil;
import com.alvoria.util.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传封面
 * 
 *
 */
public class SetCoverRequest extends BaseEngine {

    public SetCoverRequest(String action) {
        // The action is appended unchanged, so it alone picks the endpoint.
        apiPath = "user/" + action;
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject root) {
        Preconditions.checkNotNull(root);

        String faceCover = root.optString("data");

        List list = new ArrayList(1);
        list.add(faceCover);
        EngineResult result = createResult(1);
        result.setItems(list);

        return result;
    }

    public Map buildUploadParams(File file,
            int faceid,int reg) {
        Map map = new HashMap();
        map.put("ufile", file);
        map.put("faceid", String.valueOf(faceid));
        map.put("reg", String.valueOf(reg));

        params = map;
        return map;
    }

    public Map buildCoverParams(String userCover,int faceid) {

        HashMap map = new HashMap();
        map.put("usercover", userCover);
        map.put("faceid", String.valueOf(faceid));
        // reg is always "0" for a user cover.
        map.put("reg", String.valueOf(0));

        params = map;
        return map;
    }

    public Map buildSysCoverParams(String sysCover,int faceid,int reg) {

        HashMap map = new HashMap();
        map.put("syscover", sysCover);
        map.put("faceid", String.valueOf(faceid));
        map.put("reg", String.valueOf(reg));

        params = map;
        return map;
    }

    @Override
    protected Map getRequestParams() {
        Map reqParams;

        // 上传前压缩图片
        if (params.get("ufile") != null) { // 当调用buildUploadParams接口时上传了图片
            File imageFile = (File) params.get("ufile");
            // Works on a copy, so the stored map keeps the original file and a resend compresses
            // from it again.
            reqParams = new HashMap(params);
            reqParams.put("ufile", ImageUtil.compressImage(context, imageFile));

        } else {
            // Without a file, the stored map is sent as is.
            reqParams = params;
        }

        return reqParams;
    }

}
