/*
 * Makes the in/out animation a fade. The in direction adds an alpha animation from 0 to 1 and the
 * out direction one from 1 to 0, while direction, duration and view are passed to InOutAnimation.
 */
package com.alvoria.meike.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alvoria.meike.views.animation.AnimationDirection;
import com.alvoria.meike.views.animation.InOutAnimation;

class ViewAnimator extends InOutAnimation {
    public ViewAnimator(AnimationDirection animDir, long duration, View view) {
        super(animDir, duration, view);
    }

    @Override
    protected void applyIn(View view) {
        addAnimation(new AlphaAnimation(0.0f, 1.0f));
    }

    @Override
    protected void applyOut(View view) {
        addAnimation(new AlphaAnimation(1.0f, 0.0f));
    }
}
