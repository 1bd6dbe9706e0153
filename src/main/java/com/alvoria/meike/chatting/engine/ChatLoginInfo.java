/*
 * Holds one face's chat login, built by parse from a login object of a server answer; ChatFetcher
 * reads it and writes seq back after each successful fetch.
 */
package com.alvoria.meike.chatting.engine;

import org.json.JSONObject;

/**
 * Where and as whom one face fetches its chat messages: the host prefix (web), the presence
 * cookie and the sequence of the last fetch.
 */
public class ChatLoginInfo {
	public int faceId;
	public String web;
	public String cookie;
	public int seq;

	/**
	 * Missing keys leave web and cookie empty and seq at 0, as the opt getters give.
	 */
	public static ChatLoginInfo parse(int faceId, JSONObject json) {
		ChatLoginInfo info = new ChatLoginInfo();
		info.faceId = faceId;
		info.web = json.optString("web");
		info.cookie = json.optString("cookie");
		info.seq = json.optInt("seq");
		return info;
	}
}
