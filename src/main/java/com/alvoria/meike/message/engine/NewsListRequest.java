/*
 * Fetches a page of news for a face with a GET to news/list.json, and turns its list into request,
 * notice or comment items chosen by type. The constructor fixes the cache file name for the type.
 * buildParams sets type, faceId and the query. parseResponse stores the unread summary under
 * faceId before parsing the list, so buildParams should run before a response is parsed.
 */
package com.alvoria.meike.message.engine;

import com.alvoria.util.Preconditions;
import android.content.Context;
import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.CacheLoadTask;
import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.UnreadSummary;
import com.alvoria.meike.message.adapter.CommmetListItem;
import com.alvoria.meike.message.adapter.NoticeListItem;
import com.alvoria.meike.message.adapter.RequestListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListRequest extends BaseEngine{
	
	int type = 0;
	int faceId;
	
    public NewsListRequest(int type){
        super();
        apiPath = "news/list.json";
        httpMethod = HttpMethod.GET;
        
        // Type 0 caches as request_json, type 1 as notice_json and type 2 as comment_json; other
        // types set no cache file name here.
        if(type == 0)
        {
        	 this.cacheFileName = "request_json";
        }
        else if(type == 1)
        {
        	this.cacheFileName = "notice_json";
        }
        else if(type == 2)
        {
        	this.cacheFileName = "comment_json";
        }
        this.type = type;
    }
    
    @Override
	protected boolean isParseEnabled() {
		return false;
	}
    
	public CacheLoadTask loadList(Context context,
			EngineListener engineListener, int iFrom) 
	{
		return super.loadCacheAsyncSimple(context, engineListener);
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
        EngineResult result = createResult(1);
        result.setTotal(json.optInt("total", 0));
        
        JSONObject dataObj = json.optJSONObject("data");
        // The response must carry a data object. Its unread part is parsed and stored for this
        // face before the list is read.
        JSONObject unreadObj = dataObj.optJSONObject("unread");
        UnreadSummary summary = UnreadSummary.parse(unreadObj);
        ChatDataManager.getInstance().setFaceUnread(faceId, summary);
        List dataList = parseList(dataObj);
        result.setItems(dataList);
        
        return result;
    }

    public List parseList(JSONObject json) {
    	Preconditions.checkNotNull(json);
        List retList = new ArrayList();
 
        
        JSONArray arr = json.optJSONArray("list");
        // A missing list array yields an empty result, and null entries are skipped.
        int max = arr == null ? 0 : arr.length();
        for (int i = 0; i < max; i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            // The current type picks the parser: 0 for requests, 1 for notices and 2 for comments.
            // Any other type adds nothing.
            if(type == 0)
            {
            	retList.add(RequestListItem.fromJson(obj));
            }
            else if(type == 1)
            {
            	retList.add(NoticeListItem.fromJson(obj));
            }
            else if(type == 2)
            {
            	retList.add(CommmetListItem.fromJson(obj));
            }
        }
        
        return retList;
    }
    
    public Map buildParams(int type, int faceId, int start, int num, String lastid){
        Map paramMap = new HashMap();
        // faceId and type are kept on the instance because parseResponse and parseList read them
        // later. A type passed here overrides the constructor's, but the cache file name chosen
        // there stays.
        this.faceId = faceId;
        this.type = type;
        paramMap.put("type", String.valueOf(type));
        paramMap.put("faceid", String.valueOf(faceId));
        paramMap.put("start", String.valueOf(start));
        paramMap.put("num", String.valueOf(num));
        
        if(!TextUtils.isEmpty(lastid)) {
        	paramMap.put("lastid", lastid);
        }
        
        // feedback is stored as the Integer 1, not as a string like the other values.
        paramMap.put("feedback", 1);
        this.params = paramMap;
        return paramMap;
    }
    
    @Override
	public boolean isCacheAllowed() {
		return true;
	}
    
}
