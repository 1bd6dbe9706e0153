/*
 * Handles the server's answer to a profile save from the settings screen. It keeps the name and
 * the year that were sent so they can be stored on success.
 */
package com.alvoria.meike.set;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

/**
 * Result of user/setinfo. On success the current face takes the sent name and the picked
 * birthday, stored for the next start, and the pending action runs.
 */
class SubmitInfoCallback implements EngineListener {
	final SettingActivity activity;
	final String nickname;
	final int birthYear;

	SubmitInfoCallback(SettingActivity activity, String nickname, int birthYear) {
		this.activity = activity;
		this.nickname = nickname;
		this.birthYear = birthYear;
	}

	@Override
	public void onFailure() {
		// Only the dialog is closed on failure; the face and the pending action are left as they
		// were.
		activity.dismissDialog(activity.loadingDialog);
	}

	@Override
	public void onSuccess(EngineResult result) {
		activity.dismissDialog(activity.loadingDialog);
		// Any code other than 1 is a rejection; the server's message is shown and nothing is
		// stored.
		if (result.code != 1) {
			activity.showToast(result.getMessage());
			return;
		}
		// Month and day come from the picker at [1] and [2]; the first value is birthYear from the
		// constructor.
		int[] date = activity.birthPicker.getSelectedDate();
		User.FaceInfo face = UserManager.getCurrentUser().getCurrentFaceInfo();
		face.setName(nickname);
		// setBirthday stores its first argument in the face's birthType field.
		face.setBirthday(birthYear, date[1], date[2]);
		// Saved before handleAction, so the stored user has the new name whatever the action does
		// next.
		UserManager.saveUser(UserManager.getCurrentUser());
		activity.handleAction();
	}
}
