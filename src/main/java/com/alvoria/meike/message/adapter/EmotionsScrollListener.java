package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.views.animation.AnimationListener;

class EmotionsScrollListener extends AnimationListener {


    final NoticeItemController holder;

    EmotionsScrollListener(NoticeItemController holder) {
        this.holder = holder;
    }

    @Override
    public void onScrolled(int oldValue, int newValue) {
        // 根据动画变化方向来显示或隐藏箭头
        if (oldValue > newValue) {
            holder.openArrow.setVisibility(View.GONE);
        } else {
            holder.openArrow.setVisibility(View.VISIBLE);
        }
    }
}
