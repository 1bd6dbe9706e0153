/*
 * Passes list item actions on to KxTabActivity: a refresh calls its onRefresh, and a close
 * finishes it.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.news.footprint.ItemActionListener2;

class KxTabCallback implements ItemActionListener2
{
    final KxTabActivity activity;

    KxTabCallback(KxTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.onRefresh();
    }

    @Override
    public void onClose()
    {
        activity.finish();
    }

}
