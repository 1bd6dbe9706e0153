/*
 * Lists the kinds of unread change with the fixed codes 20001 to 20003 that their handlers match
 * on.
 */
package com.alvoria.meike.chatting.engine;

/**
 * Kinds of unread change that ChatDataManager dispatches; code is the Message.what its listeners
 * receive.
 */
public enum UnreadType {
	private_msg(20001), unread_num(20002), unread_action_num(20003);

	public final int code;

	UnreadType(int code) {
		this.code = code;
	}
}
