/*
 * Hides the emotion panel's arrow while an animation runs, and when it ends either shows the arrow
 * or leaves it hidden. Before showing, the arrow's left margin is set so it is centred
 * horizontally on the reply button.
 */
package com.alvoria.meike.profile;

import android.view.View;
import android.view.ViewGroup;

import com.alvoria.meike.views.animation.AnimationListener;

class HeaderArrowAnimation extends AnimationListener {
	final ProfileHeaderRender header;
	final boolean show;

	HeaderArrowAnimation(ProfileHeaderRender header, boolean show) {
		this.header = header;
		this.show = show;
	}
	@Override
	public void onStart(int position, int animationLength) {
		header.emotionArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onEnd() {
		if (show) {

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) header.emotionArrow.getLayoutParams();
			// For example, a parent left of 20, a button left of 100, a button width of 60 and an
			// arrow width of 16 give 20 + 100 + 30 − 8 = 142.
			mlp.leftMargin = ( (View)header.replyFriendButton.getParent() ).getLeft() + header.replyFriendButton.getLeft() + header.replyFriendButton.getWidth() / 2 - header.emotionArrow.getWidth() / 2;
			header.emotionArrow.setLayoutParams(mlp);
		}
		header.emotionArrow.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
