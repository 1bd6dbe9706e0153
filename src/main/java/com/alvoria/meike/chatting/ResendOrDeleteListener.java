package com.alvoria.meike.chatting;

import android.content.DialogInterface;

import com.alvoria.meike.chatting.engine.MessageDetailItem;
import com.alvoria.meike.task.TaskQueue;

class ResendOrDeleteListener implements DialogInterface.OnClickListener {

    final MessageActionDelegate delegate;
    final MessageDetailItem item;

    ResendOrDeleteListener(MessageActionDelegate delegate, MessageDetailItem item) {
        this.delegate = delegate;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 resends the failed send task and item 1 deletes, matching the order of the
        // failed-options array.
        if (which == 0) {
            TaskQueue.getInstance().retryTask(item.serverId);
        } else if (which == 1) {
            delegate.deleteMessage(item);
        }
    }
}
