/*
 * Each animation frame sets the list's bottom padding to the frame value, keeping the left, top
 * and right padding saved in the controller.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.meike.views.animation.AnimationListener;

class PaddingRestoreAnimation extends AnimationListener {

    final CommentPopupController outer;

    PaddingRestoreAnimation(CommentPopupController outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onAnimationFrame(int value) {
        outer.owner.listView.setPadding(outer.paddingLeft, outer.paddingTop, outer.paddingRight, value);
    }
}
