/*
 * Dismisses the soft keyboard on each touch and returns false, leaving the event unconsumed for
 * the view's own handling.
 */
package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

class KxTabTouchListenerAlt implements View.OnTouchListener
{
    final KxTabActivity activity;

    KxTabTouchListenerAlt(KxTabActivity activity)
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
