/*
 * Drives the comment tab. Comment items are paged through NewsListRequest into a shared
 * ItemListHolder, and CommentListAdapter displays them. A 2-second tick loop runs on the tab data:
 * showLoading starts it by posting RefreshRunnable, which reposts itself each tick, and clearItems
 * and hideLoading stop it by removing that runnable. notifyChanged fetches a fresh list through
 * RefreshCallback, which applies the result only while the holder is in ExpandMode.START and then
 * schedules an empty refresh on the activity. The ItemListState is shared by the adapter and the
 * tick loop, which advances its tickCount.
 */
package com.alvoria.meike.message;

import android.widget.BaseAdapter;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.message.adapter.CommentListAdapter;
import com.alvoria.meike.message.adapter.CommmetListItem;
import com.alvoria.meike.message.engine.NewsListRequest;
import com.alvoria.meike.news.sendugc.SendUgcHost;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.task.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public class CommentListPage
    implements SendUgcHost
{
    /**
     * Package-visible because RefreshCallback reads its state before applying a result.
     */
    final ItemListHolder itemData = new ItemListHolder();
    /**
     * The same instance is posted and removed, so removeCallbacks in clearItems and hideLoading
     * can cancel the pending tick.
     */
    Runnable refreshTask;
    ActivityMessageMain activity;
    ItemListState state;
    private CommentListAdapter adapter;

    public CommentListPage(ActivityMessageMain activitymessagemain)
    {
        refreshTask = new RefreshRunnable(this);
        activity = activitymessagemain;
        state = new ItemListState();
        adapter = new CommentListAdapter(activitymessagemain, itemData, state, activitymessagemain.getComposeStore(), true);
    }

    public BaseAdapter getAdapter()
    {
        return adapter;
    }

    public EngineBase getPageItem(int i, int j)
    {
        NewsListRequest newslistrequest = new NewsListRequest(2 );
        String s = null;
        if(i > 0)
        {
            ArrayList arraylist = getComposePanel().getList();
            // The cursor is the newsId of the last loaded item, so when i > 0 the list must be
            // non-empty and end with a CommmetListItem, or the get or the cast throws.
            s = String.valueOf(((CommmetListItem)arraylist.get(-1 + arraylist.size())).newsId);
        }
        newslistrequest.buildParams(2, activity.getAccountId(), i, j, s);
        return newslistrequest;
    }

    public boolean checkResult(EngineResult engineresult)
    {
        String s = (String)engineresult.getParams().get("start");
        // True only when the request's start parameter is the string "0"; handleResult passes this
        // to setItems as its third argument.
        return "0".equals(s);
    }

    public ItemListHolder getComposePanel()
    {
        return itemData;
    }

    @SuppressWarnings("unchecked")
	public void handleResult(EngineResult engineresult)
    {
        if(engineresult == null)
        {
            return;
        } else
        {
            List list = engineresult.getItems();
            itemData.setItems(engineresult.getTotal(), list, checkResult(engineresult));
            return;
        }
    }

    public void refreshList()
    {
    }

    public void clearItems()
    {
        activity.getTabData().removeCallbacks(refreshTask);
    }

    public void showLoading()
    {
        activity.getTabData().postDelayed(refreshTask, 2000L);
    }

    public void hideLoading()
    {
        // Listeners are cleared before the tab data is registered with the message center under
        // TaskQueue.queueKey, and the final removal stops the tick loop.
        activity.getTabData().clearListeners();
        activity.getMessageCenter().addHandler(TaskQueue.queueKey, activity.getTabData());
        activity.getTabData().removeCallbacks(refreshTask);
    }

    public void notifyChanged()
    {
        (new NewsListRequest(2 )).loadList(activity, new RefreshCallback(this), activity.userId);
    }
}
