package com.alvoria.meike.service.update.version;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 升级基本信息
 */
public class UpgradeModel {
	
	private static String TAG = "UpgradeModel";
	private static UpgradeModel instance = null;
	
	//请求返回值
	private JSONObject json = null;
	private String version = "1.0.5";
	private String title;
	private String message;
	private String url;
	
	public static synchronized UpgradeModel getInstance() {
		
		if (instance == null)
			instance = new UpgradeModel();
		
		return instance;
	}

	public String getVersion() {
		return version;
	}
	
	/**
	 * 处理返回值
	 * @param jobj
	 */
	public void parse(JSONObject jobj){
		json = jobj;
		
		if (json != null) {
			version = json.optString("version");
			title = json.optString("title");
			message = json.optString("updateMessage");
			url = json.optString("updateUrl");
		}
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * 是否有最新版的判断
	 * 
	 * @return true
	 * 			如果返回值的版本号和客户端的版本号都不为空，
	 * 			且返回值的版本号按照字符串比较的规则大于客户端版本号，
	 *			则认为有新版本
	 */
	public boolean hasNewVersion(){
		return !TextUtils.isEmpty(version) && !TextUtils.isEmpty("1.0.5") && version.toLowerCase().trim().compareTo("1.0.5") > 0;
	}
}
