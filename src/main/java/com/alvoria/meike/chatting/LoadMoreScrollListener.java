/*
 * Asks the activity for another history page whenever the list's first visible row is within 17
 * rows of the top.
 */
package com.alvoria.meike.chatting;

import android.widget.AbsListView;

/**
 * 滚动监听器：滚动到顶部附近时加载更多历史消息。
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final ActivityChatting chatting;

    LoadMoreScrollListener(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // visible > 0 skips callbacks for an empty list; allLoaded and loading block requests once
        // history is done or while a load runs.
        if (!chatting.allLoaded && !chatting.loading && visible > 0
                && first < 17) {
            chatting.loadTab(0, 1);
        }
    }
}
