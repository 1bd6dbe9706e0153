/*
 * Gallery whose fling ignores velocity: each fling is passed to onKeyDown as a single left or
 * right D-pad press instead of a free scroll.
 */
package com.alvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlowGallery extends Gallery {

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    private boolean isEndRightOfStart(MotionEvent e1, MotionEvent e2) {
        final float x1 = e1.getX();
        final float x2 = e2.getX();
        return x2 > x1;
    }
		
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kei;     
        // A finger ending to the right of where it started maps to DPAD_LEFT; equal x positions
        // count as DPAD_RIGHT.
        if (isEndRightOfStart(e1, e2)) {
            kei = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kei = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kei, null);
        return true;
	}
	
}
