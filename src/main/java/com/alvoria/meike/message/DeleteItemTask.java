package com.alvoria.meike.message;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.SimpleAsyncTask;

/**
 * Background delete of the friend's chat messages and then the conversation row, keyed by the
 * uid of the listener's item.
 */
class DeleteItemTask extends SimpleAsyncTask
{

    final DeleteItemClickListener listener;

    DeleteItemTask(DeleteItemClickListener deleteitemclicklistener)
    {
        listener = deleteitemclicklistener;
    }

    public Void compute()
    {
        DatabaseManager.getMessageTable().deleteByFuid(listener.item.friend.getUid());
        DatabaseManager.getMessageListTable().deleteByFuid(listener.item.friend.getUid());
        return null;
    }
}
