/*
 * Handles wheel scrolling for BirthdayPickerPopup: sets isDirty during a scroll so
 * WheelChangeListener skips its refreshes, then clears it and refreshes the days once when
 * scrolling ends.
 */
package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class WheelScrollListener2 implements OnWheelScrollListener {
	final BirthdayPickerPopup owner;

	WheelScrollListener2(BirthdayPickerPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
		this.owner.isDirty = true;
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel) {
		this.owner.isDirty = false;
		this.owner.refreshDays();
	}
}
