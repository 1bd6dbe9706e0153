/*
 * Reloads the chat's messages whenever this Handler receives a non-null message whose what is the
 * private-message unread code or 10002.
 */
package com.alvoria.meike.chatting;

import android.os.Handler;
import android.os.Message;

import com.alvoria.meike.chatting.engine.UnreadType;

/**
 * 收到新消息通知时重新加载消息。
 */
class ChatHandler extends Handler {

    final ActivityChatting chatting;

    ChatHandler(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && (
                msg.what == UnreadType.private_msg.code
                || msg.what == 10002)) {
            // Passes the activity's current startTime to loadMessages; any other what value is
            // ignored.
            chatting.loadMessages(chatting.startTime);
        }
    }
}
