/*
 * Loads a face's news list with GET on action/list, parsing the "data" array into NewsItem
 * objects. The caller picks the page size through one of two builders and passes the newest id as
 * the cursor. Only requests without a lastid, the first page, count as cacheable, under the file
 * name homeactions.
 */
package com.alvoria.meike.news.request;

import com.alvoria.util.Preconditions;
import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.net.NetworkUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.news.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新鲜事数据请求引擎
 */
public class FaceNewsLoader extends BaseEngine {
	
	public FaceNewsLoader() {
		apiPath = "action/list";
		httpMethod = HttpMethod.GET;
		
		cacheFileName = "homeactions";
	}
		
	/**
	 * lastid is sent only when newestId > 0, so 0 or a negative id fetches from the top.
	 */
	private Map buildParams(int faceId, long newestId, int fetchCount) {
		Logger.log("home", "faceid:"+faceId+" lastId:"+newestId+" num:"+fetchCount);
		Map<String, String> params = new HashMap<String, String>();
		// 身份
		params.put("faceid", String.valueOf(faceId));
		// 条目个数
		params.put("num", String.valueOf(fetchCount));

		// 新鲜事定位ID
		if (newestId>0)
			params.put("lastid", String.valueOf(newestId));
		
		this.params = params;
		return params;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		long startTime = System.currentTimeMillis();

		JSONArray jsonItems = json.optJSONArray("data");
		Preconditions.checkNotNull(jsonItems);
		
		int dataCount = jsonItems.length();
		List<NewsItem> items = new ArrayList<NewsItem>();
		
		for (int i=0; i<dataCount; i++) {
			JSONObject obj = jsonItems.optJSONObject(i);
			// Entries for which NewsItem.parse returns null are dropped, so the list can be
			// shorter than the array.
			NewsItem item = NewsItem.parse(obj);
			if (item!=null) {
				items.add(item);
			}
		}
		
		int total = json.optInt("total", 0);
		int hasMore = json.optInt("hasMore", 1);
		EngineResult result = createResult(1);
		result.setItems(items);
		// hasMore defaults to 1 when absent, and the server total is used only while more pages
		// exist. For example, with total 100, hasMore 0 and 12 parsed items, the total is 12.
		result.setTotal(hasMore == 1 ? total : items.size());
		
		long endTime = System.currentTimeMillis();
		long costTime = endTime - startTime;
		Logger.log("home", "解析：start="+startTime+",end="+endTime+",总耗时="+costTime+"毫秒, 数据："+items.size());
	    return result;
	}

	public Map buildParamsForRange(int faceId, long newestId) {
		// A negative id gives 15 items; 0 also gives 35 but sends no lastid, because buildParams
		// needs a positive id for it.
		int limitCount = newestId < 0 ? 15 : 35;
		return buildParams(faceId, newestId, limitCount);
	}
	
	public Map buildParamsWithContext(int faceId, long newestId, Context context) {
		int limitCount;
		if (newestId < 0)
			// 刷新
			limitCount = 15;
		else {
			// 翻页
			int networkType = NetworkUtil.getNetworkType(context);
			// Paging asks for 35 items when the network type is 2 and for 20 otherwise; a refresh
			// always asks for 15.
			limitCount = networkType == 2 ? 
					35 : 20;
		}
		
		return buildParams(faceId, newestId, limitCount);
	}

	@Override
	protected String getCacheFileName() {
		return super.getCacheFileName();
	}
	
	@Override
	public boolean isCacheableRequest() {
		// Null params, when no builder has run yet, count as not cacheable.
		return params!=null && !params.containsKey("lastid");
	}
 
}
