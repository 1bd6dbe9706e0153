package com.alvoria.meike;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * App-wide broadcast of messages (logout, user info refreshed, bindings changed) to the handlers
 * of the live screens.
 */
public class MessageBus {
	private static MessageBus instance;
	private final ArrayList handlers = new ArrayList();

	public static synchronized MessageBus getInstance() {
		if (instance == null) {
			instance = new MessageBus();
		}
		return instance;
	}

	public synchronized void registerHandler(Handler handler) {
		handlers.add(handler);
	}

	public synchronized void unregisterHandler(Handler handler) {
		handlers.remove(handler);
	}

	/** Each handler gets its own copy, as a sent message is recycled after handling. */
	public synchronized void send(Message msg) {
		for (int i = 0; i < handlers.size(); i++) {
			((Handler) handlers.get(i)).sendMessage(Message.obtain(msg));
		}
	}
}
