/*
 * Turns the data object of a chat answer into a page: an optional login, the next sequence and one
 * MessageDetailItem per entry of list, each tagged with the given face. ChatFetcher stores seq
 * back into the face's login and saves the items.
 */
package com.alvoria.meike.chatting.engine;

import com.alvoria.user.Friend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One answer of the chat server: the messages sent to a face, the sequence to fetch from next and,
 * from news/list.json, the face's chat login.
 */
public class ChatPage {
	public ChatLoginInfo loginInfo;
	public int seq;
	public ArrayList items = new ArrayList();

	/** A null data object gives an empty page. */
	public static ChatPage parse(int faceId, JSONObject data) {
		ChatPage page = new ChatPage();
		if (data == null)
			return page;
		JSONObject login = data.optJSONObject("login");
		if (login != null)
			page.loginInfo = ChatLoginInfo.parse(faceId, login);
		page.seq = data.optInt("seq");
		JSONArray list = data.optJSONArray("list");
		// The null check on list sits in the loop condition, so an answer without list gives a
		// page with no items.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			MessageDetailItem m = new MessageDetailItem();
			m.faceId = faceId;
			m.fromSelf = true;
			m.newsId = json.optLong("msgid");
			m.content = json.optString("content");
			// ctime is in seconds
			m.createTime = json.optLong("ctime") * 1000;
			m.sender = Friend.fromJsonOrNull(json.optJSONObject("user"));
			page.items.add(m);
		}
		return page;
	}
}
