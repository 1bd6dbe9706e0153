/*
 * Static list helpers. One routes touches on a view into a double-tap gesture detector built
 * around the list; the other brings the list back to its first row.
 */
package com.alvoria.meike.news.footprint;

import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ListView;

import com.alvoria.meike.KXApplication;

public class ListViewHelper {

    public static void attachGestureListener(View listView, ListView v) {
        GestureDetector detector = new GestureDetector(new DoubleTapListener(v));
        listView.setOnTouchListener(new GestureTouchListener(detector));
    }

    public static void scrollToTop(ListView list) {
        if (list == null) {
            return;
        }

        int first = list.getFirstVisiblePosition();
        // Smooth scrolling needs Froyo or later and is used only when the first visible row is at
        // most 30; otherwise setSelection jumps straight to the top.
        if ( KXApplication.getInstance().sdkVersion >= Build.VERSION_CODES.FROYO &&
                first <= 30 ) {
            list.smoothScrollToPosition(0);
        } else {
            list.setSelection(0);
        }
    }
}
