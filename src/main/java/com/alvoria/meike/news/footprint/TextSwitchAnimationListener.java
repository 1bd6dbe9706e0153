/*
 * Runs when the header's text switch animation ends. If a refresh is in progress, it starts the
 * refresh icon's animation and clears the refresh state; otherwise it shows the stored refresh
 * time text.
 */
package com.alvoria.meike.news.footprint;

import android.view.animation.Animation;

class TextSwitchAnimationListener implements Animation.AnimationListener {
    final NewsHeaderView popup;

    TextSwitchAnimationListener(NewsHeaderView view) {
        popup = view;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if ( popup.refreshing ) {
            popup.refreshIcon.startAnimation(popup.refreshAnimation);
            popup.setRefreshState(false);
        } else {
            popup.refreshTimeText.setText(popup.timeText);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
