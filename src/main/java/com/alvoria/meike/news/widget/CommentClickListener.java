/*
 * Handles taps on rows of a news comment thread. Depending on useDetailEntry, it either opens the
 * full news entry through NewsViewHelper or asks the owning NewsCommentsView to open its detail
 * page. One instance is reused across binds, and update repoints it at the current item and
 * position.
 */
package com.alvoria.meike.news.widget;

import android.app.Activity;
import android.view.View;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.NewsViewHelper;

/** A listener shared by all comment views to open detail. */
class CommentClickListener implements View.OnClickListener {

    /**
     * Starts false and is not touched by update. NewsCommentsView sets it to true only on its
     * detail-entry listener.
     */
    boolean useDetailEntry;
    private Activity activity;
    private int position;
    private NewsItem item;
    final NewsCommentsView owner;

    public CommentClickListener(NewsCommentsView owner, Activity activity, NewsItem item, int listItemPosition) {
        this.owner = owner;

        useDetailEntry = false;
        this.activity = activity;
        this.item = item;
        this.position = listItemPosition;
    }

    /** Rebinds the listener to another item. */
    public void update(Activity activity, NewsItem item, int pos){
        this.activity = activity;
        this.item = item;
        this.position = pos;
    }

    @Override
    public void onClick (View v) {
        // The false branch goes through owner.openDetail, which subclasses of NewsCommentsView can
        // override.
        if (this.useDetailEntry) {
            // full entry
            NewsViewHelper.onNewsItemClick(activity, item, position);
        }
        else {
            // comments entry
            owner.openDetail(activity, item, position);
        }
    }
}
