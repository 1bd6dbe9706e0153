package com.alvoria.meike.news.widget;

import android.view.View;
import android.view.animation.Animation;

import com.alvoria.meike.message.engine.ItemUserPolling;

/**
 * When the detail animation ends, binds the tagged item and hides the detail view.
 */
class MenuAnimationListener implements Animation.AnimationListener {

    final NewMessageNoticeView owner;
    MenuAnimationListener(NewMessageNoticeView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Object tag = owner.detailView.getTag();
        if (tag != null && tag instanceof Integer) {
            int index = ((Integer) tag);
            owner.bindMainItem((ItemUserPolling) owner.items.get(index));
        }
        owner.detailView.setVisibility(View.GONE);
        // Increments the shown count before storing it for the current index.
        owner.putIndex(owner.currentIndex, ++owner.shownCount);
    }
};
