/*
 * Fetches up to 35 messages older than the first message in the activity's list, merges them in,
 * updates allLoaded and clears the loading flag.
 */
package com.alvoria.meike.chatting;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.SimpleAsyncTask;
import com.alvoria.meike.chatting.engine.MessageDetailItem;

import java.util.ArrayList;

/**
 * 后台加载更多历史消息。
 */
class HistoryLoadTask extends SimpleAsyncTask {

    final ActivityChatting chatting;

    HistoryLoadTask(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public ArrayList compute() {
        // The sequence of the message at index 0 bounds the query; an empty list makes get(0)
        // throw.
        MessageDetailItem m = (MessageDetailItem) chatting.messages.get(0);
        return DatabaseManager.getMessageTable().queryOlder(
                chatting.userId, chatting.uid, m.sequence, 35);
    }

    protected void appendHistory(ArrayList loaded) {
        chatting.mergeMessages(loaded);
        // Fewer than 35 rows means history is used up, which stops LoadMoreScrollListener from
        // asking again.
        if (loaded.size() < 35) {
            chatting.allLoaded = true;
        } else {
            chatting.allLoaded = false;
        }
        // LoadMoreScrollListener skips while loading is true, so clearing it here, after the
        // merge, lets the next scroll request another page.
        chatting.loading = false;
    }

    @Override
    protected void onPostExecute(Object result) { appendHistory((ArrayList) result); }
}
