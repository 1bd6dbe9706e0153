/*
 * Saves the sound-notice checkbox state, but only while the receive-notice box is checked.
 */
package com.alvoria.meike.set;

import android.widget.CompoundButton;

class SoundNoticeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingMsgActivity activity;

	SoundNoticeListener(SettingMsgActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// While notices are off, a change is not persisted under "sound_notice".
		if(activity.receiveNoticeBox.isChecked()){
            activity.saveSetting(isChecked, "sound_notice");
		}
	}
}
