/*
 * Hides the soft keyboard on every touch and returns false, so the touched view still handles the
 * event.
 */
package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

class KxTabTouchListener implements View.OnTouchListener
{
    final KxTabActivity activity;

    KxTabTouchListener(KxTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        activity.hideSoftInput();
        return false;
    }
}
