/*
 * When the animation ends, reveals the stranger description and common-friends views and fills
 * them with the header's description and mutual-friends text, with smileys rendered; start and
 * repeat events are ignored.
 */
package com.alvoria.meike.profile;

import android.view.View;
import android.view.animation.Animation;

import com.alvoria.meike.chatting.ChatTextSpans;

class ShowViewsAnimationListener implements Animation.AnimationListener {
    
    final ProfileHeaderRender header;
    
    ShowViewsAnimationListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        header.strangerDesc.setVisibility(View.VISIBLE);
        // The text is read from the header when the animation ends, so the latest values are
        // shown.
        ChatTextSpans.setSmileyText(header.strangerDesc, header.desc);
        header.commonFriendsView.setVisibility(View.VISIBLE);
        ChatTextSpans.setSmileyText(header.commonFriendsView, header.mutualFriendStr);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
    
}
