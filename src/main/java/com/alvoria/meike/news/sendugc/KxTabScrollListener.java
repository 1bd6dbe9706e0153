package com.alvoria.meike.news.sendugc;

import android.widget.AbsListView;

/**
 * Image loading resumes only when scrolling stops, and the next page is requested at that point
 * too.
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
            activity.resumeImageLoading();
            activity.loadVisibleImages();
            // Reaching the last row loads the next page of the current tab
            if (activity.isLoading()
                    && listView.getLastVisiblePosition() == listView.getCount() - 1)
                    activity.loadTab(activity.currentTab, 1);
        }
    }

}
