/*
 * Builds a status record from a JSON object by copying three values.
 */
package com.alvoria.meike.chatting.engine;

import com.alvoria.util.Preconditions;
import org.json.JSONObject;

public class ChatStatus {
	public int faceId;
	public int num;
	public long lastActionId;

	public static ChatStatus fromJson(JSONObject json) {
		Preconditions.checkNotNull(json);
		ChatStatus status = new ChatStatus();
		// Missing keys fall back to zero through optLong and optInt, so a partial object still
		// yields a status.
		status.lastActionId = json.optLong("lastActionId");
		status.num = json.optInt("num");
		// The field faceId is read from the lowercase key "faceid".
		status.faceId = json.optInt("faceid");
		return status;
	}
}
