package com.alvoria.meike.profile;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    
    final ProfileHeaderRender header;
    
    HideViewAnimationListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        header.avatarHistoryLayout.setVisibility(View.GONE);
        // Clears itself so later runs of the shared hide animation do not hide the history again.
        header.fadeOutAnimation.setAnimationListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
    
}
