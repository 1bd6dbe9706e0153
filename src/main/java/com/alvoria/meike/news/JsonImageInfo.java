/*
 * Image description built from a JSON object through parse, exposing URL and size through
 * ImageInfo, plus action id, word and creation time.
 */
package com.alvoria.meike.news;

import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;

import org.json.JSONObject;

public class JsonImageInfo implements ImageInfo {

	private MediaUrl url;
	private int width;
	private int height;
	private long actionId;
	private String word;
	private String ctimeStr;
	private long ctime;
	
	/**
	 * Returns null only for a null object; any non-null object yields an instance, even with every
	 * key missing.
	 */
	public static JsonImageInfo parse(JSONObject json) {
		JsonImageInfo result = null;
		if (json != null) {
			result = new JsonImageInfo();
			// optString yields an empty string for a missing key, which becomes a null URL rather
			// than an empty MediaUrl.
			String url = json.optString("url");
			result.url = TextUtils.isEmpty(url) ? null : new MediaUrl(url, ImageSource.URL);
			// Missing numeric keys read as 0; for example, {"width":640} gives width 640 and
			// height 0.
			result.width = json.optInt("width");
			result.height = json.optInt("height");
			result.actionId = json.optLong("actionid");
			result.word = json.optString("word");
			result.ctimeStr = json.optString("ctimeStr");
			result.ctime = json.optLong("ctime");
		}
		return result;
	}

	@Override
	public MediaUrl getUrl() {
		return url;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public long getActionId() {
		return actionId;
	}

	public String getWord() {
		return word;
	}

	public long getCtime() {
		return ctime;
	}
}
