/*
 * Supplies the views that a ViewSwitcher on the photo screen swaps between. Each call builds a new
 * TextView that fills its frame, uses the month text style and centers its text; the switcher
 * calls this for each child it needs.
 */
package com.alvoria.meike.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alvoria.meike.R;

class MonthFactory implements ViewSwitcher.ViewFactory {
    final ActivityViewPhoto activity;

    MonthFactory(ActivityViewPhoto photo) {
        activity = photo;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setTextAppearance(activity, R.style.photo_item_month);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
