/*
 * Handles the server's answer to a privacy save. On failure or rejection it undoes the box change
 * on screen and in ConfigStore. It keeps the changed box's id and the four values that were sent.
 */
package com.alvoria.meike.set;

import android.widget.CheckBox;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.set.userapi.ConfigStore;

/**
 * Result of sending the privacy switches. When the server does not take them, the box that was
 * changed is set back and the store gets the values from before the change.
 */
class PrivacySaveCallback implements EngineListener {
	final SettingPrivateActivity activity;
	final int checkBoxId;
	/**
	 * The values are 0 or 1, in the order of the receive, sound, shake and quiet boxes.
	 */
	final int value1;
	final int value2;
	final int value3;
	final int value4;

	PrivacySaveCallback(SettingPrivateActivity activity, int checkBoxId, int value1, int value2,
			int value3, int value4) {
		this.activity = activity;
		this.checkBoxId = checkBoxId;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
	}

	@Override
	public void onFailure() {
		activity.dismissDialog(activity.loadingDialog);
		revert();
	}

	@Override
	public void onSuccess(EngineResult result) {
		activity.dismissDialog(activity.loadingDialog);
		// Any code other than 1 counts as a rejection; code 1 leaves the box as the user set it.
		if (result.code != 1) {
			activity.showToast(result.getMessage());
			revert();
		}
	}

	private void revert() {
		// loading is set around the toggle so NotRecommendedCheckedListener does not send the
		// reverted box again.
		activity.loading = true;
		((CheckBox) activity.findViewById(checkBoxId)).toggle();
		activity.loading = false;
		ConfigStore config = ConfigStore.getInstance();
		// Only the changed box's value is flipped; e.g. if the sound box was changed and 1 was
		// sent, the store gets 0 and the rest keep their sent values.
		config.setNotRecommended(checkBoxId == R.id.setting_msg_receive_notice_cb ? 1 - value1 : value1);
		config.setNotRecommendKx(checkBoxId == R.id.setting_msg_sound_notice_cb ? 1 - value2 : value2);
		config.setNopubLogoList(checkBoxId == R.id.setting_msg_shake_notice_cb ? 1 - value3 : value3);
		config.setNopubCheckin(checkBoxId == R.id.setting_msg_quite_receive_cb ? 1 - value4 : value4);
	}
}
