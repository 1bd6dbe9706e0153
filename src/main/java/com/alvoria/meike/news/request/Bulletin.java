/*
 * Holds one bulletin read from JSON: parse maps "bid", "title", "des" and "url" with opt getters,
 * so missing keys become 0 or empty strings, and a null object gives null.
 */
package com.alvoria.meike.news.request;

import org.json.JSONObject;

public class Bulletin {

	private int bid;
	private String title;
	private String description;
	private String url;
	
	public static Bulletin parse(JSONObject json) {
		if (json==null)
			return null;
		
		Bulletin board = new Bulletin();
		
		board.bid = json.optInt("bid");
		board.title = json.optString("title");
		board.description = json.optString("des");
		board.url = json.optString("url");
		
		return board;
	}

	public int getBid() {
		return bid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
