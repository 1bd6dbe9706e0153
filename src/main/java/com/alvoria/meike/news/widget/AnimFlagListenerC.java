/*
 * Sets the shared static MenuComponent.animating flag to true when an attached animation starts
 * and false when it ends.
 */
package com.alvoria.meike.news.widget;

import android.view.animation.Animation;

final class AnimFlagListenerC implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {
        MenuComponent.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        MenuComponent.animating = true;
    }
}
