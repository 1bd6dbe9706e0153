/*
 * Uses the same two steps as the comment click: dismiss the popup, then after its animation time
 * show the delete confirmation through DeleteAlertRunnable, which reads the popup, item and
 * position back from this listener.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.meike.news.NewsItem;

class DeleteAlertClickListener implements View.OnClickListener {

    final int position;
    final NewsItem item;
    final NewsFootprintPopup popup;

    DeleteAlertClickListener(final NewsFootprintPopup popup, NewsItem item, int position) {
        this.popup = popup;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        popup.handler.postDelayed(new DeleteAlertRunnable(this), popup.animDuration);
    }
}
