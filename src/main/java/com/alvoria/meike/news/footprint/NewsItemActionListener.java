/*
 * Callback for an action on a news item row, with its view and position.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.meike.news.NewsItem;

public interface NewsItemActionListener {
	public void onItemAction(View view, NewsItem item, int position);
}
