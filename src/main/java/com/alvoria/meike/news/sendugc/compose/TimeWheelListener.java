/*
 * Sets picker.selected while a wheel scrolls, so that change events are skipped. When scrolling
 * ends it clears the flag and refreshes the hour wheel from the day-part wheel, then the time
 * text.
 */
package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class TimeWheelListener implements OnWheelScrollListener {
	final TimeSelectPopup picker;

	TimeWheelListener(TimeSelectPopup picker) {
		this.picker = picker;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		picker.selected = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		picker.selected = false;
		picker.updateHourWheel(picker.dayPartWheel.getCurrentItem());
		
		picker.updateTimeText();
	}
}
