package com.alvoria.meike.chatting.engine;

/**
 * Holds a paging position, with offset starting at zero and lastId left at zero.
 */
public class ChatRange {
	int offset;
	long lastId;

	public ChatRange() {
		offset = 0;
	}
}
