/*
 * Dismisses the footprint popup on click and then, once the popup's animation time has passed,
 * runs a task that opens the item's detail for the stored position.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.meike.news.NewsItem;

class CommentClickListener implements View.OnClickListener {
    final NewsFootprintPopup popup;
    final NewsItem item;
    final int position;

    CommentClickListener(final NewsFootprintPopup popup, NewsItem item, int position) {
        this.popup = popup;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // The popup's dismiss() creates its handler when needed, so it must run before this post;
        // the delay lets the fade-out finish first.
        popup.handler.postDelayed(new NewsDetailLaunchTask(this), popup.animDuration);
    }
}
