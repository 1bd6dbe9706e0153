/*
 * Hides the keyboard and forwards the touch straight to the search input. It returns true, so the
 * touched view never handles the event itself.
 */
package com.alvoria.meike.news.sendugc;

import android.view.MotionEvent;
import android.view.View;

class SelectBookTouchListener implements View.OnTouchListener
{
    final ActivitySelectBook activity;

    SelectBookTouchListener(ActivitySelectBook activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        activity.hideSoftInput();
        activity.searchView.input.onTouchEvent(event);
        return true;
    }
}
