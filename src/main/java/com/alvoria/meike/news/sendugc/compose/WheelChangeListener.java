/*
 * Handles wheel changes for BirthdayPickerPopup: refreshes the days on each change, except while
 * isDirty shows that a scroll is under way.
 */
package com.alvoria.meike.news.sendugc.compose;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
	final BirthdayPickerPopup owner;

	WheelChangeListener(BirthdayPickerPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldItem, int newItem) {
		if(!this.owner.isDirty) {
			this.owner.refreshDays();
		}
	}
}
