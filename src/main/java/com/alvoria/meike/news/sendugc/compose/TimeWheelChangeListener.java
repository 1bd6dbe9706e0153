/*
 * On each wheel change, refreshes the picker's hour wheel and time text, but only while
 * picker.selected shows no scroll is in progress.
 */
package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class TimeWheelChangeListener implements OnWheelChangedListener {
	final TimeSelectPopup picker;

	TimeWheelChangeListener(TimeSelectPopup picker) {
		this.picker = picker;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(!picker.selected) {
			picker.updateHourWheel(picker.dayPartWheel.getCurrentItem());
			picker.updateTimeText();
		}
	}
}
