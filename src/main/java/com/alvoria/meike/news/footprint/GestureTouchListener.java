/*
 * Touch listener that feeds each event to a GestureDetector and reports the detector's result as
 * whether the event was consumed.
 */
package com.alvoria.meike.news.footprint;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

    final GestureDetector detector;

    GestureTouchListener(GestureDetector detector) {
        super();
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
    
}
