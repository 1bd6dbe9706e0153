package com.alvoria.meike.news.widget;

import android.view.View;
import android.view.animation.Animation;

import com.alvoria.meike.message.engine.ItemUserPolling;

/**
 * When the back layout animation ends, binds its tagged item as the main one and hides it.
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
        Object tag = owner.backLayout.getTag();
        if (tag != null && tag instanceof Integer) {
            int index = ((Integer) tag);
            owner.bindMainItem((ItemUserPolling) owner.items.get(index));
        }
        owner.backLayout.setVisibility(View.GONE);
        // Increments the selected index before storing it for the current id.
        owner.putIndex(owner.currentId, ++owner.selectedIndex);
    }
};
