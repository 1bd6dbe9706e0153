/*
 * Pairs an owner of type UnreadType with a handler held only through a weak reference, so this
 * object does not keep the handler reachable.
 */
package com.alvoria.meike.chatting.engine;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class ChatHandlerRef {
	UnreadType owner;
	WeakReference handler;

	public ChatHandlerRef(UnreadType unreadType, Handler handler) {
		owner = unreadType;
		this.handler = new WeakReference(handler);
	}
}
