/*
 * Helpers for turning dp values into pixels, measuring a view before layout, and testing whether a
 * screen point falls inside a view.
 */
package com.alvoria.meike.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.meike.KXApplication;

public class ViewUtils {

    public static int dipToPx(float value) {
        // Only rounds to the nearest integer; no density is applied here, so callers pass values
        // already scaled.
        return (int) (0.5f + value);
    }

    public static int dipToScaledPx(Context context, int value) {
        // With density 1.5 and value 10, 15.0 plus 0.5 truncates to 15.
        return dipToPx(KXApplication.getInstance().density * value);
    }

    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }

        // A positive fixed width gives an exact spec; match parent and wrap content get an
        // unconstrained one.
        int specWidth = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int specHeight;
        int height = params.height;
        if (height > 0) {
            specHeight = View.MeasureSpec.makeMeasureSpec(
                    height, View.MeasureSpec.EXACTLY);
        } else {
            // A height of zero, match parent or wrap content lets the view take its natural
            // height.
            specHeight = View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(specWidth, specHeight);
    }

    public static boolean isPointInView(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE)
            return false;

        int[] location  = new int[2];
        view.getLocationOnScreen(location );
        int left = location [0];
        int top = location [1];
        Rect rect = new Rect(left, top, left + view.getWidth(),
                top + view.getHeight());
        // Both sides are screen coordinates, so x and y must be raw screen positions; points on
        // the right or bottom edge fall outside.
        return rect.contains((int) x, (int) y);
    }
}
