/*
 * Ends a header refresh. It reports completion to the header's callback when one is set, then
 * turns the refresh state off.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final NewsHeaderView popup;

    CloseClickListener(final NewsHeaderView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if ( popup.callback != null ) {
            popup.callback.onComplete();
        }

        popup.setRefreshState(false);
    }

}
