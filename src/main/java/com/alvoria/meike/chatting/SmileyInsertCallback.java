/*
 * A single callback carries every panel action, and the caller chooses the type, position and url.
 */
package com.alvoria.meike.chatting;

/**
 * 表情选择回调接口。
 * 表情面板通过此接口通知外部表情选择事件
 */
public interface SmileyInsertCallback {
	public void onSmileyAction(int type, int position, String url);
}
