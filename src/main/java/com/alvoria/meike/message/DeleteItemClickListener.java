/*
 * Handles a two-option dialog for a message item: index 0 deletes the item, index 1 opens a chat
 * with it, and any other index does nothing.
 */
package com.alvoria.meike.message;

import android.content.DialogInterface;

import com.alvoria.meike.message.adapter.MessageListItem;
import com.alvoria.meike.news.sendugc.SendUgcHost;

class DeleteItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ActivityMessageMain activity;
    final Object data;
    final MessageListItem item;

    DeleteItemClickListener(ActivityMessageMain activitymessagemain, Object obj, MessageListItem messagelistitem)
    {
        activity = activitymessagemain;
        data = obj;
        item = messagelistitem;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == 0)
        {
            // Works on whichever page is current. The entry is removed from its list by equals and
            // the adapter is notified before DeleteItemTask deletes the stored rows for the item's
            // friend uid in the background, so the list changes at once.
            SendUgcHost sendugchost = activity.tabContents[activity.currentTab];
            sendugchost.getComposePanel().getList().remove(data);
            sendugchost.getAdapter().notifyDataSetChanged();
            (new DeleteItemTask(this)).execute(new Void[0]);
        } else
        if(i == 1)
            activity.openChat(data);
    }
}
