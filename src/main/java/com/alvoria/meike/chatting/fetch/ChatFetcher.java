/*
 * Makes one blocking fetch round per call: it takes the face's login from ChatDataManager, runs a
 * NewsFetchRequest with it and saves the messages of the returned page.
 */
package com.alvoria.meike.chatting.fetch;

import android.content.Context;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.chatting.engine.ChatLoginInfo;
import com.alvoria.meike.chatting.engine.ChatPage;
import com.alvoria.meike.chatting.engine.NewsFetchRequest;

/**
 * Fetches the chat messages that came to a face since its last fetch, from the chat host of its
 * stored login, and saves them. Nothing happens before the message service has stored a login.
 */
public final class ChatFetcher {
	private ChatFetcher() {
	}

	public static void fetch(Context context, int faceId) {
		ChatLoginInfo info = (ChatLoginInfo) ChatDataManager.getInstance().loginInfos.get(faceId);
		if (info == null)
			return;
		NewsFetchRequest request = new NewsFetchRequest();
		request.applyParams(info);
		request.setContext(context);
		EngineResult result = request.execute();
		if (EngineResult.isSuccess(result)) {
			ChatPage page = (ChatPage) result.getItems().get(0);
			// The new sequence is written into the shared login object, so the next fetch starts
			// after this page. A failed request leaves seq as it was, and the same range is asked
			// for again.
			info.seq = page.seq;
			DatabaseManager.getMessageTable().saveMessages(page.items);
		}
	}
}
