/*
 * Models one chat message; equals and hashCode choose the id by the message's origin, so
 * collections match a message by that id alone, whatever its other fields hold.
 */
package com.alvoria.meike.chatting.engine;

import com.alvoria.user.Friend;

/**
 * One chat message with the peer (sender). fromSelf marks a message that came from the server
 * (keyed by newsId, its message id); the others are this device's sends, keyed by serverId (the
 * task id). sendState: 0 queued, 1 sent, 2 failed.
 */
public class MessageDetailItem {
	public int faceId = -1;
	public Friend sender;
	public boolean fromSelf;
	public long createTime = -1;
	public long sequence = -1;
	public long newsId = -1;
	public String content;
	public long serverId = -1;
	public int sendState;
	public boolean sending;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MessageDetailItem))
			return false;
		MessageDetailItem m = (MessageDetailItem) o;
		// A server message and a local send are never equal, even when both ids hold the same
		// number.
		return fromSelf == m.fromSelf && (fromSelf ? newsId == m.newsId : serverId == m.serverId);
	}

	@Override
	public int hashCode() {
		long id = fromSelf ? newsId : serverId;
		// For example, newsId 5 of a server message hashes to 5 * 2 + 1 = 11, and serverId 5 of a
		// send hashes to 10.
		return (int) (id ^ (id >>> 32)) * 2 + (fromSelf ? 1 : 0);
	}
}
