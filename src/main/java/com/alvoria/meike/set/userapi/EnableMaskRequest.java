/*
 * Posts to user/enablemask, sending either an uploaded cover file or a system cover name. The
 * reply becomes a one-item result that holds a new face record. Each build method replaces the
 * inherited params and remembers the system cover, so one of them must run before sending.
 * Otherwise parseResponse reads a null sysCover.
 */
package com.alvoria.meike.set.userapi;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;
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
public class EnableMaskRequest extends BaseEngine {

    /**
     * Set by whichever build method ran last; stays null if neither ran.
     */
    private String sysCover = null;

    public EnableMaskRequest() {
        apiPath = "user/enablemask";
        httpMethod = HttpMethod.POST;
    }

    @Override
    protected EngineResult parseResponse(JSONObject root) {
        Preconditions.checkNotNull(root);

        // Missing keys give 0 for "faceid" and an empty string for "data".
        int faceId = root.optInt("faceid");
        String faceCover = root.optString("data");

        List list = new ArrayList(1);
        // Name, birthday, birth type and gender are copied from the cached current user; only id,
        // covers and type change.
        User.FaceInfo cacheface = UserManager.getCurrentUser().getFaceInfo();
        User.FaceInfo faceInfo = new User.FaceInfo();
        faceInfo.setName(cacheface.getName());
        faceInfo.setFaceId(faceId);
        faceInfo.setBirthday(cacheface.getBirthType(), cacheface.getBirthMonth(), cacheface.getBirthDay());
        faceInfo.setGender(cacheface.getGender());
        faceInfo.setType(cacheface.getType());
        faceInfo.setBirthType(cacheface.getBirthType());
        faceInfo.setType(FaceType.FAKE_NAME_A);
        faceInfo.setCoverUrl(faceCover);
        faceInfo.setSysCover(sysCover);//记录系统封面
        list.add(faceInfo);
        // Uses code 1, as opposed to the 0 used for errors, with the new FaceInfo as its only
        // item.
        EngineResult result = createResult(1);
        result.setItems(list);

        return result;
    }

    public Map buildUploadParams(File file,String syscover) {
        Map map = new HashMap();
        // A null file is left out, so only the system cover is sent.
        if (file != null) map.put("ufile", file);
        map.put("syscover", syscover);

        sysCover = syscover;

        params = map;
        return map;
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject root) {
        // Errors always get code 0 and carry the server's "error" text, which is empty if missing.
        EngineResult result = createResult(0);
        result.setMessage(root.optString("error"));
        return result;
    }

    public Map buildSysCoverParams(String syscover) {

        HashMap map = new HashMap();
        map.put("syscover", syscover);

        sysCover = syscover;

        params = map;
        return map;
    }
}
