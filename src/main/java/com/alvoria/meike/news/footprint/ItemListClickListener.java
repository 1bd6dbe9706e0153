/*
 * Callback for an action on a news item together with a related list, the view and the item's
 * position.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.meike.news.NewsItem;

import java.util.ArrayList;

public interface ItemListClickListener {
	void onItemsAction(NewsItem item, ArrayList list, View view, int position);
}
