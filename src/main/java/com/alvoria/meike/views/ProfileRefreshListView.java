/*
 * Supplies clock times for the pull-to-refresh list: header rows show the current time and
 * NewsItem rows their own timestamp.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.log.Logger;

public class ProfileRefreshListView extends PullToRefreshClockListView {

	public ProfileRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canShowClock(int position) {		
		return getItemAtPosition(position) != null;
	}

	@Override
	protected long getTimeForPosition(int position) {
		long abstime = 0;
		if (position < this.getHeaderViewsCount()) {
			abstime = System.currentTimeMillis();
		} else {
			Logger.debug("headpulled", "position:" + position);
			Object newsItem = getItemAtPosition(position);
			// The timestamp is scaled by 1000 to milliseconds, as currentTimeMillis uses; rows
			// that are not NewsItem give 0.
			if (newsItem != null && newsItem instanceof NewsItem)
				abstime = ((NewsItem) newsItem).getTimestamp() * 1000L;
		}
		return abstime;
	}

}
