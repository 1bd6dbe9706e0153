package com.alvoria.meike.api;

import android.os.Message;
import android.text.TextUtils;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.log.Logger;
import com.alvoria.meike.MessageBus;
import com.alvoria.meike.service.update.version.UpgradeService;
import com.alvoria.meike.sns.SnsItem;
import com.alvoria.meike.sns.SnsModel;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the user's profile with a signed GET on user/info.json and turns it into a User.
 * parseUser reads data.user, adds each entry of data.faces as a FaceInfo owned by that user, and
 * loads data.bindlist into SnsModel. parseResponse then attaches the session, stores the user
 * through UserManager, sets the upgrade listener and posts message 6789 on MessageBus. isSelf is
 * static, so parseUser uses the flag from the most recently built request.
 */
public class UserInfoRequest extends BaseEngine {
    LoginInfo session;
    /**
     * Shared by all instances; each constructor overwrites it.
     */
    static boolean isSelf = false;
    public UserInfoRequest(LoginInfo session, boolean mine) {
        this.apiPath = "user/info.json";
        this.session = session;
        this.httpMethod = HttpMethod.GET;
        isSelf = mine;
    }
    
    public static User parseUser(JSONObject jsonObject){
        Preconditions.checkNotNull(jsonObject);
        
        final User user;
        JSONObject dataOb = jsonObject.optJSONObject("data");
        // A response without a data object is logged and yields null.
        if(dataOb == null){
            Logger.error("FATAL EXCEPTION", "data = " + jsonObject.toString());
            user = null;
        }else if(!TextUtils.isEmpty(dataOb.optString("uid", null))){
            user = null;
        }else{
            JSONObject userOb = dataOb.optJSONObject("user");
            user = User.fromJson(userOb, isSelf);
            
            JSONArray faces = dataOb.optJSONArray("faces");
            // A missing faces array counts as zero faces.
            int faceCount = (faces == null ? 0 : faces.length());
            for (int i = 0; i < faceCount; i++) {
                JSONObject faceOb = faces.optJSONObject(i);
                // Each faces entry must be a JSON object; otherwise the precondition check fails.
                Preconditions.checkNotNull(faceOb);
                
                User.FaceInfo face = User.FaceInfo.fromJson(faceOb, isSelf);
                face.setOwner(user);
                user.getFaceInfos().add(face);
            }
            
            JSONArray authList = dataOb.optJSONArray("bindlist");
            // The bound-accounts list in SnsModel is replaced only when the response includes
            // bindlist.
            if(authList != null){
            	ArrayList<SnsItem> items = SnsItem.listFromJson(authList);
            	SnsModel.getInstance().setItems(items);
            }
        }
        
        return user;
    }

    @Override
    protected EngineResult parseResponse(JSONObject jsonObject) {
        EngineResult result = createResult(1);
        User user = parseUser(jsonObject);
        user.setLoginInfo(session);
        result.setItems(wrapInList(user));
        
        UserManager.preloadUser(context, session);
        //保存用户信息
        UserManager.saveUser(user);
        //请求新版本消息，触发更新
        UpgradeService.setListener(session);
        
        Message msg = Message.obtain();
        msg.what = 6789;
        MessageBus.getInstance().send(msg);
        
        return result;
    }

    @Override
    public String sendRequest() {
        // Blocks until a token is ready, because the request is signed with the session below.
        waitForToken();
        Logger.debug("token", "go:" + apiPath);
        String url = "https://api.photoshare.example/" + apiPath;
        String result = executeSignedSync(context, url, httpMethod, null, session);
        return result;
    }

}
