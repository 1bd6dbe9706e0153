/*
 * A click handler fixed to one news item and its list position, created for a
 * FootprintCountHolder. A tap passes the tapped view, the item and the position to a
 * NewsItemActionListener.
 */
package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.NewsItemActionListener;

/**
 * Forwards clicks to the listener together with the bound NewsItem and position.
 */
class ItemClickListener implements View.OnClickListener {

    final NewsItemActionListener listener;
    final FootprintCountHolder owner;
    final NewsItem item;
    final int position;

    ItemClickListener (FootprintCountHolder owner, NewsItemActionListener listener,
            NewsItem item, int position) {
        this.owner = owner;
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the click do nothing.
        if (listener != null) {
            listener.onItemAction(v, item, position);
        }
    }
}
