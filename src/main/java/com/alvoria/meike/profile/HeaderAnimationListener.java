/*
 * Drives the profile header around a transition animation by toggling views owned by
 * ProfileHeaderRender. At the start it hides the move-friend question, the emotion panel and the
 * panel's arrow while keeping their space. At the end it removes the reaction views, the emotion
 * panel and the arrow from layout, clears the header's coverLoaded and headerReady flags, and
 * shows the avatar layout.
 */
package com.alvoria.meike.profile;

import android.view.View;
import android.view.animation.Animation;

/**
 * 头部动画监听器，结束时隐藏陌生人信息区域并恢复普通信息区域
 */
class HeaderAnimationListener implements Animation.AnimationListener {
	final ProfileHeaderRender header;
	HeaderAnimationListener(ProfileHeaderRender header) {
		this.header = header;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// Only views currently shown are switched to INVISIBLE, so views that are already GONE
		// stay out of layout.
		if (header.moveFriendQuestion.isShown()) {
			header.moveFriendQuestion.setVisibility(View.INVISIBLE);
		}
		if (header.emotionsLayout.isShown()) {

			header.emotionArrow.setVisibility(View.INVISIBLE);
			header.emotionsLayout.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// At the end the faded reaction views are removed from layout (GONE, not INVISIBLE), so the
		// normal info area takes their space.
		header.reactionHolder.setVisibility(View.GONE);
		header.reactionLayout.setVisibility(View.GONE);
		header.moveFriendQuestion.showAnimated(false);
		header.emotionArrow.setVisibility(View.GONE);
		header.emotionsLayout.setVisibility(View.GONE);
		header.coverLoaded = false;
		header.headerReady = false;
		header.avatarLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
