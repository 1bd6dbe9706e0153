/*
 * Sets the shared static MenuComponent.animating flag to true when an attached animation starts
 * and false when it ends, and holds a MenuAnimation.
 */
package com.alvoria.meike.news.widget;

import android.view.animation.Animation;

class AnimFlagListenerB implements Animation.AnimationListener {

    final MenuAnimation owner;

    AnimFlagListenerB(MenuAnimation owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MenuComponent.animating = false;
    }

    /**
     * Repeats leave the flag unchanged, so it stays true across repeats until the animation ends.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        MenuComponent.animating = true;
    }
}
