/*
 * On each click, blinks the emotion indicator light and then asks the detail screen to switch its
 * emotion panel.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.meike.news.footprint.NewsViewHelper;

class EmotionToggleClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    EmotionToggleClickListener(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        NewsViewHelper.startBlinkAnimation(activity.emotionLight);
        activity.switchEmotionPanel();
    }
}
