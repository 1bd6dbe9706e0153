/*
 * Hides the soft keyboard on every touch and returns false, so the touched view still handles the
 * event itself.
 */
package com.alvoria.meike.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final NewsDetailActivity activity;

    TouchListener(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideSoftInput();
        return false;
    }
}
