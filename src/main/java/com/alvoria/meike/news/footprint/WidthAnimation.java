/*
 * Animates the width of NewsHeaderView's animator view frame by frame, keeping paused set to true
 * from the start to the end of the animation.
 */
package com.alvoria.meike.news.footprint;

import android.view.ViewGroup;

import com.alvoria.meike.views.animation.AnimationListener;

class WidthAnimation extends AnimationListener {

    final NewsHeaderView outer;

    WidthAnimation(NewsHeaderView outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd() {
        outer.paused = false;
    }

    @Override
    public void onAnimationFrame(int value) {
        // The layout params are assigned back so that the new width triggers a layout pass.
        ViewGroup.LayoutParams params = outer.animatorView.getLayoutParams();
        params.width = value;
        outer.animatorView.setLayoutParams(params);
    }

    @Override
    public void onAnimationStart(int i, int j) {
        outer.paused = true;
    }

}
