/*
 * Loops a pair of view animations with an 800 ms pause between cycles. The listener sits on the
 * left animation only, and each end posts an AnimationRestartRunnable while the animating flag is
 * set.
 */
package com.alvoria.meike.friends.bump;

import android.view.View;
import android.view.animation.Animation;

class BumpAnimator implements Animation.AnimationListener {
    /**
     * Cleared by stop. Both the end callback and the restart runnable check it, so stopping
     * mid-cycle or during the 800 ms gap ends the loop.
     */
    boolean animating;
    View leftView;
    Animation leftAnimation;
    View rightView;
    Animation rightAnimation;

    BumpAnimator(View leftView, Animation leftAnimation, View rightView, Animation rightAnimation) {
        animating = true;
        this.leftView = leftView;
        this.leftAnimation = leftAnimation;
        this.rightView = rightView;
        this.rightAnimation = rightAnimation;
    }

    public void start() {
        animating = true;
        // Only the left animation reports its end, so restarts follow its timing.
        leftAnimation.setAnimationListener(this);
        leftView.startAnimation(leftAnimation);
        rightView.startAnimation(rightAnimation);
    }

    public void stop() {
        animating = false;
        leftView.setAnimation(null);
        rightView.setAnimation(null);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animating) {
            leftView.postDelayed(new AnimationRestartRunnable(this), 800);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
