/*
 * Refreshes the activity's unread counts whenever a dispatched message carries the unread_num
 * code.
 */
package com.alvoria.meike.message;

import android.os.Message;

import com.alvoria.meike.chatting.engine.UnreadType;

class UnreadMessageHandler extends MessageHandler
{

    final ActivityMessageMain activity;

    UnreadMessageHandler(ActivityMessageMain activitymessagemain)
    {
        activity = activitymessagemain;
    }

    public void handle(Message message)
    {
        if(message.what == UnreadType.unread_num.code)
            activity.refreshUnreadCounts();
    }
}
