/*
 * Queries up to 35 latest messages between userId and uid, marks the conversation with uid as
 * read, and then merges the rows into the activity and sets allLoaded from the page size.
 */
package com.alvoria.meike.chatting;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.SimpleAsyncTask;

import java.util.ArrayList;

/**
 * 后台线程加载聊天历史并标记已读。
 */
class ChatHistoryLoadTask extends SimpleAsyncTask {

    final ActivityChatting chatting;

    ChatHistoryLoadTask(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public ArrayList compute() {
        // Both the query and markAsRead run in compute, before onPostExecute hands the list over,
        // and the query comes first.
        ArrayList result = chatting.messageTable.queryLatest(
                chatting.userId, chatting.uid, 35);
        DatabaseManager.getMessageListTable().markAsRead(chatting.uid);
        return result;
    }

    protected void onHistoryLoaded(ArrayList loaded) {
        chatting.mergeMessages(loaded);
        // A page shorter than the 35 requested means no older rows remain. For example, 20 rows
        // sets allLoaded true, while exactly 35 leaves it false so scrolling can ask for more.
        if (loaded.size() < 35) {
            chatting.allLoaded = true;
        } else {
            chatting.allLoaded = false;
        }
    }

    @Override
    protected void onPostExecute(Object result) { onHistoryLoaded((ArrayList) result); }
}
