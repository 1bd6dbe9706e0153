/*
 * While an animation runs, pins the first row below the header views at the offset it had when the
 * animation started. It fades the emotion panel in or out and blocks touch until getCenterPosition
 * is called.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.meike.views.animation.AnimationProgressListener;

class NewsDetailScrollListener implements AnimationProgressListener {

	final NewsDetailActivity owner;
	
	int headerPosition;
	int headerOffset;
	
	NewsDetailScrollListener(final NewsDetailActivity _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void getCenterPosition() {
		owner.touchDisabled = false;
	}

	@Override
	public void onStart(int oldValue, int newValue) {
		owner.touchDisabled = true;
		headerPosition = owner.newsListView.getHeaderViewsCount();
		View header = owner.newsListView
				.getChildAt(headerPosition - owner.newsListView.getFirstVisiblePosition());
		// The addition applies only to the non-null branch; for example, a top of 120 and a button
		// height of 48 give an offset of 168, and a missing child gives 0.
		headerOffset = header == null ? 0 : header.getTop()
				+ owner.operateButtonsHeight;
		owner.newsListView.setSelectionFromTop(headerPosition, headerOffset);

		if (oldValue < newValue) {
			// A growing value fades the panel in and any other change fades it out, each over 300
			// ms.
			owner.emotionPanel.fadeIn(300L);
		} else {
			owner.emotionPanel.fadeOut(300L);
		}
	}

	@Override
	public void onUpdate(int progress) {
		owner.newsListView.setSelectionFromTop(headerPosition, headerOffset);
	}	
}
