/*
 * Copies each animation frame into the detail list's top padding and keeps the other three
 * paddings; it neither locks touch nor resets the scroll position.
 */
package com.alvoria.meike.activity;

import com.alvoria.meike.views.animation.AnimationListener;

class NewsDetailPaddingAnimListener extends AnimationListener {
	final NewsDetailActivity owner;
	
	NewsDetailPaddingAnimListener(final NewsDetailActivity _owner) {
		super();
		this.owner = _owner;
	}
	
	@Override
	public void onAnimationFrame(int frame) {
		super.onAnimationFrame(frame);
		owner.newsListView.setPadding(owner.paddingLeft, frame, owner.paddingRight, owner.paddingBottom);
	}

}
