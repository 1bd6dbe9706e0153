/*
 * Keeps a process-wide singleton that parses a server reply's data field into a bid number and a
 * des string; parse keeps the reply and hands it to parseData, and the getters return what the
 * last parse left.
 */
package com.alvoria.meike.service.update.version;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullMsgFromServerModel {

	private static String TAG = "PullMsgFromServerModel";
	private static PullMsgFromServerModel instance = null;
	
	//请求返回值
	private JSONObject json = null;
	private int bid = 0;
	private String des = "";
	
	public static synchronized PullMsgFromServerModel getInstance() {
		
		if (instance == null)
			instance = new PullMsgFromServerModel();
		
		return instance;
	}

	public int getBid() {
		return bid;
	}
	
	/**
	 * 处理返回值
	 * @param jobj
	 */
	public void parse(JSONObject jobj){
		json = jobj;
		
		parseData(json);
	}
	
	public String getDes() {
		return des;
	}
	
	/**
	 * parse data here
	 * @param res json response data
	 */
	public void parseData(JSONObject res) {
		//data 可能是数组，也可能是对象
		JSONArray array = res.optJSONArray("data");
		if(array != null){
			// When data is an array, each element overwrites bid and des, so the last element
			// wins; an empty array leaves the previous values.
			for (int j = 0; j < array.length(); j++) {
				JSONObject jo = array.optJSONObject(j);
				bid = jo.optInt("bid", 0);
				des = jo.optString("des", null);
			}
		}else{
			JSONObject object = res.optJSONObject("data");
			bid = object.optInt("bid", 0);
			des = object.optString("des", null);
		}
	}
}
