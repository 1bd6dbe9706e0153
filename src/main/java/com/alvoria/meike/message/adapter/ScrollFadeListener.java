package com.alvoria.meike.message.adapter;

import android.view.animation.AlphaAnimation;

import com.alvoria.meike.views.animation.AnimationListener;

class ScrollFadeListener extends AnimationListener {


    final RequestViewHolder holder;

    ScrollFadeListener(RequestViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onScrolled(int oldValue, int newValue) {
        // 根据动画变化方向来选择渐变动画方向
        if (oldValue > newValue) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(200);
            holder.buttonsLayout.startAnimation(fadeOut);
        } else {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(600);
            holder.buttonsLayout.startAnimation(fadeIn);
        }
    }
}
