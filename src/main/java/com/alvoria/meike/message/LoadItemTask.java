/*
 * Reloads the conversation row for the activity's selected friend in the background, then swaps it
 * into the page at tab index 3. That page is used regardless of which tab is current.
 */
package com.alvoria.meike.message;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.SimpleAsyncTask;
import com.alvoria.meike.message.adapter.MessageListItem;
import com.alvoria.meike.news.sendugc.SendUgcHost;

import java.util.ArrayList;

class LoadItemTask extends SimpleAsyncTask
{

    final ActivityMessageMain activity;

    LoadItemTask(ActivityMessageMain activitymessagemain)
    {
        activity = activitymessagemain;
    }

    public MessageListItem compute()
    {
        return DatabaseManager.getMessageListTable().getByFuid(activity.selectedItem.friend.getUid());
    }

    protected void refreshItem(MessageListItem messagelistitem)
    {
        SendUgcHost sendugchost = activity.tabContents[3];
        ArrayList arraylist = sendugchost.getComposePanel().getList();
        // Matches by MessageListItem.equals, that is by friend uid, so the fresh row replaces the
        // stale one in place; a row with no match changes nothing.
        int i = arraylist.indexOf(messagelistitem);
        if (i < 0)
        {
            return;
        }
        arraylist.remove(i);
        arraylist.add(i, messagelistitem);
        // The adapter is set on the list view again before notifying, so the list shows tab 3's
        // data even if another adapter was attached.
        activity.listView.setAdapter(sendugchost.getAdapter());
        sendugchost.getAdapter().notifyDataSetChanged();
    }

    protected void onPostExecute(Object obj)
    {
        MessageListItem messagelistitem = (MessageListItem)obj;
        refreshItem(messagelistitem);
    }
}
