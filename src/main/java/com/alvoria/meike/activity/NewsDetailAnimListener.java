/*
 * Drives the detail list's top padding from an animation and blocks touch on the activity from the
 * first frame until the end.
 */
package com.alvoria.meike.activity;

import com.alvoria.meike.views.animation.AnimationListener;

class NewsDetailAnimListener extends AnimationListener {

	final NewsDetailActivity owner;
	
	NewsDetailAnimListener(final NewsDetailActivity _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		owner.touchDisabled = false;
	}

	@Override
	public void onAnimationFrame(int frame) {
		super.onAnimationFrame(frame);
		// Each frame value becomes the top padding; left, right and bottom keep the activity's
		// stored values.
		owner.newsListView.setPadding(owner.paddingLeft, frame, owner.paddingRight, owner.paddingBottom);
		// Keeps the list on its first row at offset 0, so the content moves with the padding.
		owner.newsListView.setSelectionFromTop(0,0);
	}

	@Override
	public void onAnimationStart(int start, int end) {
		super.onAnimationStart(start, end);
		owner.touchDisabled = true;
	}
}
