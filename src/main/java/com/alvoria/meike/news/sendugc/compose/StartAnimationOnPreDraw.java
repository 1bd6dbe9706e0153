/*
 * Starts an AnimationDrawable just before the next draw, then unregisters itself from the playing
 * icon's view tree observer so the start runs only once. It must be registered on that same icon's
 * observer, and returning true lets the draw go ahead.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

import com.alvoria.log.Logger;

class StartAnimationOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final TvProgramViewHolder host;
    final AnimationDrawable animation;

    StartAnimationOnPreDraw(TvProgramViewHolder host1, AnimationDrawable animation1) {
        host = host1;
        animation = animation1;
    }

    @Override
    public boolean onPreDraw() {
        Logger.log("mem", "getViewTreeObserver().addOnPreDrawListener");
        animation.start();
        host.playingIcon.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
