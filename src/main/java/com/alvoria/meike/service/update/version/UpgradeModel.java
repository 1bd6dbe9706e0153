/*
 * Keeps a process-wide singleton with the upgrade details from a server reply: parse copies
 * version, title, updateMessage and updateUrl, and hasNewVersion compares the parsed version with
 * the fixed string 1.0.5.
 */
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
			// optString gives an empty string for a missing key, and an empty version makes
			// hasNewVersion false.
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
	 * 			且返回值的版本号按照逐段数字比较的规则大于客户端版本号，
	 *			则认为有新版本
	 */
	public boolean hasNewVersion(){
		return !TextUtils.isEmpty(version) && !TextUtils.isEmpty("1.0.5") && compareVersion(version.toLowerCase().trim(), "1.0.5") > 0;
	}

	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			if (sa.matches("\\d{1,18}") && sb.matches("\\d{1,18}")) {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} else {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
