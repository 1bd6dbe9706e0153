/*
 * Shows the same news list as NewsHomeAdapter but with profile-style row layouts: getItemType
 * picks them, and getLayoutForItem passes each row's item to it.
 */
package com.alvoria.meike.news.footprint;

import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.CountedList;
import com.alvoria.meike.news.NewsItem;

public class NewsHomeAltAdapter extends NewsHomeAdapter {

    @Override
    protected int getItemType(int position, NewsItem item) {
        return NewsViewHelper.getProfileLayoutForItem(item);
    }

    public NewsHomeAltAdapter(KXDownloadPicActivity activity, CountedList list, ListView listView) {
        super(activity, list, listView);

    }

    @Override
    protected int getLayoutForItem(int position, Object obj) {
        return getItemType(position, (NewsItem) obj );
    }
}
