/*
 * Receives the extra footprints requested for a news item. On a successful result with items, it
 * stores them on the item and replaces the popup adapter's data. Failures and results without
 * items change nothing.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.Footprint;
import com.alvoria.meike.news.NewsItem;

import java.util.ArrayList;

class FootprintLoadCallback implements EngineListener {
    final NewsFootprintPopup popup;
    final NewsItem item;

    FootprintLoadCallback(final NewsFootprintPopup popup, NewsItem item) {
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(EngineResult er) {
        if ( EngineResult.isSuccess(er) && er.getItems() != null ) {
            @SuppressWarnings("unchecked")
            final ArrayList<Footprint> foots = (ArrayList)er.getItems();
            // Saving the list on the item means a later bind shows the full list, and the popup
            // compares the item's count against this list's size before requesting more.
            item.setFootprints(foots);
            popup.footprintAdapter.setFootprints(foots);
            popup.footprintAdapter.notifyDataSetChanged();
        }
    }
}
