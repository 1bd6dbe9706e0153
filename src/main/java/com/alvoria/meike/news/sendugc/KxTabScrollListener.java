package com.alvoria.meike.news.sendugc;

import android.widget.AbsListView;

/**
 * The next page is requested only when scrolling stops.
 */
class KxTabScrollListener implements AbsListView.OnScrollListener
{
    final KxTabActivity activity;

    KxTabScrollListener(KxTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView l, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // Reaching the last row loads the next page of the current tab
            if (activity.isLoading()
                    && listView.getLastVisiblePosition() == listView.getCount() - 1)
                    activity.loadTab(activity.currentTab, 1);
        }
    }

}
