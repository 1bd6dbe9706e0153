package com.alvoria.meike.message.engine;

import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.UnreadSummary;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls unread counts per face; token retry is turned off for this request.
 */
public class PollingRequest extends BaseEngine{

    public PollingRequest(){
        super();
        apiPath = "user/polling.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected boolean shouldRetryToken() {
        return false;
    }

    @Override
    protected EngineResult parseResponse(JSONObject json) {
    	JSONObject dataObj = json.optJSONObject("data");
        JSONObject notifyObj = json.optJSONObject("notify");
        EngineResult ret;
        // With no notify object the result is still success, and no unread state changes.
        if (notifyObj == null){
        	ret = createResult(1);
        }else{
        	List<User.FaceInfo> friendList = UserManager.getCurrentUser().getFaceList();
        	// Only faces of the current user are read; faces with no entry in notify are skipped.
        	for (User.FaceInfo ele : friendList) {
        		int faceid = ele.getFaceId();
        		JSONObject itemObj = notifyObj.optJSONObject(String.valueOf(faceid));
        		if (null == itemObj){
        			continue;
        		}
        		UnreadSummary summary = UnreadSummary.parse(itemObj);
        		if (dataObj == null){
        		}else{
        			// If data exists but lacks an entry for this faceid, optJSONObject returns
        			// null and this call throws.
        			JSONArray pollingArray = dataObj.optJSONObject(String.valueOf(faceid)).optJSONArray("data");
        			int max = pollingArray == null ? 0 : pollingArray.length();
        			for (int i = 0; i < max; i++){
        				JSONObject pollingJson = pollingArray.optJSONObject(i);
        				summary.pollingItems.add(ItemUserPolling.parse(pollingJson));
        			}
        		}
        		// The summary is stored even when data is absent, so it then holds no polling
        		// items.
        		ChatDataManager.getInstance().setFaceUnread(faceid, summary);
			}
        	ret =  createResult(1);
        }
        return ret;
    }
    
    public Map buildParams(String lastId){
        Map paramMap = new HashMap();
        // lastid is sent only when non-empty, so the first poll has no lastid.
        if (!TextUtils.isEmpty(lastId)){
        	paramMap.put("lastid", String.valueOf(lastId));
        }
        this.params = paramMap;
        return paramMap;
    }
}
