/*
 * Supplies the friend request tab of ActivityMessageMain: list type 0 requests paged by a max id,
 * a listHolder of loaded rows, and an ItemListState whose items are rows with a friend_add or
 * friend_ignore task still uploading in the TaskQueue. On creation it registers
 * RequestMessageHandler on tabData and registers tabData with the task queue for those actions, so
 * finished tasks come back through removeItem. notifyChanged starts a poll through
 * RequestRefreshCallback.
 */
package com.alvoria.meike.message;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.meike.message.adapter.RequestListAdapter;
import com.alvoria.meike.message.adapter.RequestListItem;
import com.alvoria.meike.message.adapter.RequestViewHolder;
import com.alvoria.meike.message.engine.NewsListRequest;
import com.alvoria.meike.news.sendugc.SendUgcHost;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;

import java.util.ArrayList;

public class RequestListController implements SendUgcHost {

    /**
     * items holds the rows waiting for a task result; headerState is the panel currently open.
     */
    private ItemListState state;
    final ItemListHolder listHolder = new ItemListHolder();
    MessageHandler messageHandler = new RequestMessageHandler(this);
    private RequestListAdapter requestAdapter;
    ActivityMessageMain activity;

    public RequestListController(ActivityMessageMain activity) {
        this.activity = activity;
        state = new ItemListState();
        loadRequests();
        // hideLoading undoes both this listener and the action registration below.
        activity.getTabData().addListener(messageHandler);

        activity.getMessageCenter().addActionHandler(activity.getTabData(),
                ActionType.friend_add, ActionType.friend_ignore);

        requestAdapter = new RequestListAdapter(activity, listHolder, state,
                activity.getComposeStore(), true);

    }

    @Override
    public BaseAdapter getAdapter() {
        return requestAdapter;
    }

    @Override
    public EngineBase getPageItem(int page, int pageSize) {
        NewsListRequest req = new NewsListRequest(0);
        String maxid = null;
        // Later pages pass the newsId of the last loaded row as maxid; for example, a last row
        // with newsId 875 sends "875". Page 0 sends null.
        if (page > 0) {
            ArrayList<RequestListItem> list = getComposePanel().getList();
            maxid = String.valueOf(list.get(list.size() - 1).newsId);
        }
        req.buildParams(0, this.activity.getAccountId(), page, pageSize, maxid);
        return req;
    }

    public RequestListItem findItem(long newsid) {
        // A linear scan of the loaded rows; it returns the first row with this newsId, or null.
        for (RequestListItem row : (ArrayList<RequestListItem>) this.listHolder.getList()) {
            if (row.newsId == newsid)
                return row;
        }
        return null;
    }

    /**
     * 从处理中列表移除该项，并返回其状态是否改变
     */
    public boolean removeItem(long newsid, int itemState) {
        boolean changed = false;
        // Scans from the end, handles only the first match found from that side, and removes it
        // whether or not its state changed. For example, result 0 with itemState 1 stores 1 and
        // returns true, while result 1 with itemState 1 returns false.
        for (int i = state.items.size() - 1; i >= 0; i--) {
            RequestListItem row = (RequestListItem) state.items.get(i);
            if (row.newsId == newsid) {
                changed = row.result != itemState;
                if (changed) {
                    row.result = itemState;
                }
                state.items.remove(row);
                Logger.log("viewQuestion", "remove item = " + row.newsId);
                break;
            }
        }
        return changed;
    }

    @Override
    public boolean checkResult(EngineResult result) {
        // True when start is "0"; handleResult passes this to setItems, and onTabLoaded then
        // scrolls to the top.
        return "0".equals((String) result.getParams().get("start"));
    }

    @Override
    public ItemListHolder getComposePanel() {
        return this.listHolder;
    }

    @Override
    public void handleResult(EngineResult value) {
        if (value != null) {
            listHolder.setItems(value.getTotal(), value.getItems(),
                    checkResult(value));
        }
    }

    @Override
    public void refreshList() {
        // An open header panel is animated closed through its RequestViewHolder before the slot is
        // reset.
        if (state.headerState.extra != null) {
            // 收起question view动画
            ItemListState.applyAnimation(
                    ((RequestViewHolder) state.headerState.payload).questionStub,
                    ((RequestViewHolder) state.headerState.payload).animator,
                    PanelState.GONE);
        }
        state.headerState.set(null, null, PanelState.GONE);
    }

    @Override
    public void clearItems() {
        // do nothing.
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Both calls act on the shared tabData, so they also detach the handlers that other tabs
        // added.
        activity.getTabData().clearListeners();
        activity.getMessageCenter().removeTaskHandler(activity.getTabData());
    }

    @Override
    public void notifyChanged() {
        NewsListRequest req = new NewsListRequest(0);
        // Each call creates a new request and a new RequestRefreshCallback.
        req.loadList(activity, new RequestRefreshCallback(this),
                activity.userId);
    }

    public void loadRequests() {
        ArrayList<? extends Task> sel = activity
                .getMessageCenter()
                .getTasksOf(ActionType.friend_add, ActionType.friend_ignore);

        // Rebuilt from scratch on each call: a task is kept only while it is uploading and has a
        // non-empty newsid param that names a row already in listHolder.
        state.items.clear();
        for (Task task : sel) {
            if (!task.isUploading())
                continue;
            String newsid = (String) task.getParam("newsid");
            if (TextUtils.isEmpty(newsid))
                continue;

            RequestListItem send = findItem(Long.parseLong(newsid));
            if (send != null) {
                state.addItem(send);
            }
        }
    }
}
