/*
 * Deletes one message row in compute, then in onPostExecute removes the same item from the
 * activity's message list and refreshes the adapter.
 */
package com.alvoria.meike.chatting;

import com.alvoria.engine.SimpleAsyncTask;
import com.alvoria.meike.chatting.engine.MessageDetailItem;

/**
 * 异步删除消息，完成后从列表中移除并刷新。
 */
class DeleteMessageTask extends SimpleAsyncTask {

    final MessageActionDelegate delegate;
    final MessageDetailItem item;

    DeleteMessageTask(MessageActionDelegate delegate, MessageDetailItem item) {
        this.delegate = delegate;
        this.item = item;
    }

    @Override
    public Void compute() {
        // deleteMatching receives the whole item, and the table decides which fields identify the
        // row.
        delegate.chatting.messageTable.deleteMatching(item);
        return null;
    }

    protected void removeMessage(Void result) {
        // The in-memory list changes only after compute has returned from the database delete.
        delegate.chatting.messages.remove(item);
        delegate.chatting.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Object result) { removeMessage((Void) result); }
}
