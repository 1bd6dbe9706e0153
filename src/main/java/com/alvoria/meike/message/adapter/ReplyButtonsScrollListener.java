package com.alvoria.meike.message.adapter;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.alvoria.meike.views.animation.AnimationListener;

class ReplyButtonsScrollListener extends AnimationListener {

	final NoticeItemController holder;
	final ImageView imageView;

	ReplyButtonsScrollListener(NoticeItemController holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override 
    public void onAnimationEnd() {
        imageView.setEnabled(true);
    }

    @Override
    public void onScrolled(int oldValue, int newValue) {
    	imageView.setEnabled(false);
  
    	// 根据动画变化方向来选择渐变动画方向
        if (oldValue > newValue) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(200);
            // fillAfter keeps the final alpha, so the buttons stay hidden after fading out.
            fadeOut.setFillAfter(true); 
            holder.buttonsLayout.startAnimation(fadeOut);
        } else {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(600);
            fadeIn.setFillAfter(true); 
            holder.buttonsLayout.startAnimation(fadeIn);
        }
    }
}
