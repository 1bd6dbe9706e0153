/*
 * Supplies the notices tab of ActivityMessageMain: an adapter over listHolder, requests of list
 * type 1, and two timers posted on the activity's shared tabData. showLoading starts
 * NoticeRefreshTask, which repeats every 2000 ms until clearItems or hideLoading cancels it.
 * notifyChanged starts a separate poll through NoticeLoadCallback, which schedules itself again
 * through onEmptyRefresh.
 */
package com.alvoria.meike.message;

import android.widget.BaseAdapter;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.message.adapter.NoticeListAdapter;
import com.alvoria.meike.message.adapter.NoticeItemController;
import com.alvoria.meike.message.engine.NewsListRequest;
import com.alvoria.meike.news.sendugc.SendUgcHost;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;

/**
 * 通知列表信息操作
 *
 */
public class NoticeListController implements SendUgcHost {

    /**
     * Shared with the adapter: it tracks the open header and footer panels and the tick counter
     * that NoticeRefreshTask advances.
     */
    ItemListState state;
    final ItemListHolder listHolder = new ItemListHolder();
    private NoticeListAdapter noticeAdapter;
    ActivityMessageMain activity;
    /**
     * A single instance is reused so that removeCallbacks can find what showLoading posted.
     */
    Runnable refreshTask = new NoticeRefreshTask(this);

    public NoticeListController(ActivityMessageMain activity) {
        this.activity = activity;
        state = new ItemListState();
        noticeAdapter = new NoticeListAdapter(activity, listHolder, state,
                activity.getComposeStore(), true);
    }

    @Override
    public BaseAdapter getAdapter() {
        return noticeAdapter;
    }

    @Override
    public EngineBase getPageItem(int page, int pageSize) {
        NewsListRequest req = new NewsListRequest(1);
        // Notices always pass a null max id, so paging relies on page and pageSize alone.
        req.buildParams(1, this.activity.getAccountId(), page, pageSize, null);
        return req;
    }

    @Override
    public boolean checkResult(EngineResult result) {
        // True for a reply whose start parameter is "0"; handleResult passes this to setItems, and
        // onTabLoaded then scrolls to the top.
        return "0".equals((String) result.getParams().get("start"));
    }

    @Override
    public ItemListHolder getComposePanel() {
        return this.listHolder;
    }

    @Override
    public void handleResult(EngineResult value) {
        if (value != null) {
            // A null result leaves the list unchanged.
            listHolder.setItems(value.getTotal(), value.getItems(),
                    checkResult(value));
        }
    }

    @Override
    public void refreshList() {
        // A non-null extra marks an open panel whose payload is a NoticeItemController; its view
        // is animated closed before both slots are reset.
        if (state.headerState.extra != null) {
            // 收起question view动画
            ItemListState.applyAnimation(
                    ((NoticeItemController) state.headerState.payload).questionsView,
                    ((NoticeItemController) state.headerState.payload).questionsAnimator,
                    PanelState.GONE);
        }
        if (state.footerState.extra != null) {
            ItemListState.applyAnimation(
                    ((NoticeItemController) state.footerState.payload).emotionsLayout,
                    ((NoticeItemController) state.footerState.payload).emotionsAnimator,
                    PanelState.GONE);
        }
        state.headerState.set(null, null, PanelState.GONE);
        state.footerState.set(null, null, PanelState.GONE);
    }

    @Override
    public void clearItems() {
        activity.getTabData().removeCallbacks(refreshTask);
    }

    @Override
    public void showLoading() {
        activity.getTabData().postDelayed(refreshTask,
                2000L);
    }

    @Override
    public void hideLoading() {
        // These calls act on the shared tabData, so they also drop the handlers and task
        // registration used by the other tabs.
        activity.getTabData().clearListeners();
        activity.getMessageCenter().removeTaskHandler(activity.getTabData());
        activity.getTabData().removeCallbacks(refreshTask);
    }

    @Override
    public void notifyChanged() {
        // Each call sends a new request with a new NoticeLoadCallback bound to this controller.
        NewsListRequest req = new NewsListRequest(1);
        req.loadList(activity, new NoticeLoadCallback(this),
                activity.userId);
    }

}
