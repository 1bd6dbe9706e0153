/*
 * Gesture listener that sends a list back to its top on a double tap.
 */
package com.alvoria.meike.news.footprint;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ListView listView;

    DoubleTapListener(ListView listView) {
        super();
        this.listView = listView;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ListViewHelper.scrollToTop(listView);
        return true;
    }

    /**
     * Returning true for the down event makes the touch listener consume it, so the later events
     * of the gesture still arrive.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    
        return super.onSingleTapConfirmed(e);
    }
    
}
