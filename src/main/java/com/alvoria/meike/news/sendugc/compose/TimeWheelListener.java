package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

/**
 * While a wheel is scrolling, selected is set so change events are ignored; at the end the
 * day-part value is applied once.
 */
class TimeWheelListener implements b {
	final TimeSelectPopup picker;

	TimeWheelListener(TimeSelectPopup picker) {
		this.picker = picker;
	}

	@Override
	public void a(WheelView wheel) {
		picker.selected = true;
	}

	@Override
	public void b(WheelView wheel) {
		picker.selected = false;
		picker.onTimeField0Selected(picker.dayPartWheel.d());
		
		picker.updateTimeText();
	}
}
