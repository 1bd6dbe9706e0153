/*
 * Drives the message tab. Pages are fetched with FaceFeedListRequest, using the last loaded item's
 * mtime as the cursor, and stored in an ItemListHolder shown by MessageListAdapter. After each
 * result the whole list is re-sorted with RequestTimeComparator. Of the lifecycle methods, only
 * hideLoading acts: it registers the tab data with the message center. refreshList, clearItems,
 * showLoading and notifyChanged do nothing.
 */
package com.alvoria.meike.message;

import android.widget.BaseAdapter;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.message.adapter.MessageListAdapter;
import com.alvoria.meike.message.adapter.MessageListItem;
import com.alvoria.meike.message.engine.FaceFeedListRequest;
import com.alvoria.meike.news.sendugc.SendUgcHost;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.task.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListPage
    implements SendUgcHost
{

    private final ItemListHolder itemData = new ItemListHolder();
    Comparator comparator;
    ActivityMessageMain activity;
    private MessageListAdapter adapter;

    public MessageListPage(ActivityMessageMain activitymessagemain)
    {
        comparator = new RequestTimeComparator(this);
        activity = activitymessagemain;
        adapter = new MessageListAdapter(activitymessagemain, itemData, activitymessagemain.getComposeStore());
    }

    public BaseAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * The first page (i == 0) sends -1 as the cursor. Later pages use the mtime of the last loaded
     * item, so the list must be non-empty when i > 0.
     */
    public EngineBase getPageItem(int i, int j)
    {
        FaceFeedListRequest facefeedlistrequest = new FaceFeedListRequest();
        long l = -1L;
        if(i > 0)
        {
            ArrayList arraylist = getComposePanel().getList();
            // The cast needs the last item to be a MessageListItem; the cursor is read after
            // sorting, so it comes from whatever the comparator placed last.
            l = ((MessageListItem)arraylist.get(-1 + arraylist.size())).mtime;
        }
        facefeedlistrequest.buildParams(activity.getAccountId(), l, j);
        return facefeedlistrequest;
    }

    public boolean checkResult(EngineResult engineresult)
    {
        String s = (String)engineresult.getParams().get("ctime");
        // True only when the request's ctime parameter is the string "-1", the same value
        // getPageItem sends as the cursor for the first page.
        return "-1".equals(s);
    }

    public ItemListHolder getComposePanel()
    {
        return itemData;
    }

    public void handleResult(EngineResult engineresult)
    {
    	if(engineresult == null || engineresult == null)
        {
            return;
        } else
        {
            List<MessageListItem> list = engineresult.getItems();
            itemData.setItems(engineresult.getTotal(), list, checkResult(engineresult));
            // The sort covers previously loaded items too, so the display order is the
            // comparator's, not the server's; Collections.sort is stable, so equal items keep
            // their order.
            Collections.sort(itemData.getList(), comparator);
            return;
        }
    	
    }

    public void refreshList()
    {
    }

    public void clearItems()
    {
    }

    public void showLoading()
    {
    }

    public void hideLoading()
    {
        activity.getMessageCenter().addHandler(TaskQueue.queueKey, activity.getTabData());
    }

    public void notifyChanged()
    {
    }
}
