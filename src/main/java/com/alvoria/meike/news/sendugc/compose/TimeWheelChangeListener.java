package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a_2;

class TimeWheelChangeListener implements a_2 {
	final TimeSelectPopup picker;

	TimeWheelChangeListener(TimeSelectPopup picker) {
		this.picker = picker;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue) {
		// Changes during a scroll are skipped here and handled once the scroll ends.
		if(!picker.selected) {
			picker.onTimeField0Selected(newValue);
			picker.updateTimeText();
		}
	}
}
