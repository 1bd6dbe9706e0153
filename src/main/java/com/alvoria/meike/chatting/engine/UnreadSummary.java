/*
 * Parses one unread counters object into fields and answers the message centre's lookups per tab.
 * pollingItems starts empty and parse never fills it.
 */
package com.alvoria.meike.chatting.engine;

import com.alvoria.meike.message.engine.ItemUserPolling;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Unread counters of one face: the four message-centre tabs, the polled news items (unread, with
 * pollingItems) and new actions on the home feed (action, up to actionTime / lastActionId).
 */
public class UnreadSummary {
	public int request;
	public int notice;
	public int comment;
	public int messageCount;
	public int unread;
	public int action;
	public long actionTime;
	public long lastActionId;
	public long latestId;
	public ArrayList pollingItems = new ArrayList();

	/** A null object gives an empty summary. */
	public static UnreadSummary parse(JSONObject json) {
		UnreadSummary s = new UnreadSummary();
		if (json != null) {
			s.request = json.optInt("request");
			s.notice = json.optInt("notice");
			s.comment = json.optInt("comment");
			s.messageCount = json.optInt("message");
			s.unread = json.optInt("unread");
			s.action = json.optInt("action");
			s.actionTime = json.optLong("actiontime");
			s.lastActionId = json.optLong("lastactionid");
			s.latestId = json.optLong("lastid");
		}
		return s;
	}

	/** The counter of one message-centre tab: 0 requests, 1 notices, 2 comments, 3 messages. */
	public int countUnread(int type) {
		switch (type) {
		case 0:
			return request;
		case 1:
			return notice;
		case 2:
			return comment;
		case 3:
			return messageCount;
		}
		// Any type outside 0 to 3 counts as nothing unread; for example, countUnread(4) returns 0.
		return 0;
	}
}
