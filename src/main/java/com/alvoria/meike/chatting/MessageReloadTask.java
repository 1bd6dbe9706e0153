/*
 * Queries messages newer than the activity's startTime in compute and, once the query returns,
 * merges them and marks the conversation with uid as read.
 */
package com.alvoria.meike.chatting;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.SimpleAsyncTask;

import java.util.ArrayList;

/**
 * 重新查询消息并标记已读。
 */
class MessageReloadTask extends SimpleAsyncTask {

    final ActivityChatting chatting;

    MessageReloadTask(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public ArrayList compute() {
        return DatabaseManager.getMessageTable().queryNewer(
                chatting.userId, chatting.uid, chatting.startTime);
    }

    protected void onMessagesReloaded(ArrayList loaded) {
        chatting.mergeMessages(loaded);
        // Unlike ChatHistoryLoadTask, markAsRead runs here in onPostExecute after the merge, not
        // in compute.
        DatabaseManager.getMessageListTable().markAsRead(chatting.uid);
    }

    @Override
    protected void onPostExecute(Object result) { onMessagesReloaded((ArrayList) result); }
}
