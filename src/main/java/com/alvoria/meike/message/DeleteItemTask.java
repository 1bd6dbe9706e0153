package com.alvoria.meike.message;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.SimpleAsyncTask;

/**
 * Background delete of the friend's photos and then messages, keyed by the uid of the listener's
 * item.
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
        DatabaseManager.getMessageTable().countByFuid(listener.item.friend.getUid());
        DatabaseManager.getMessageListTable().deleteByFuid(listener.item.friend.getUid());
        return null;
    }
}
