package com.alvoria.meike.set;

/**
 * Shows the keyboard for the face-create activity when run.
 */
class FaceCreateRefreshRunnable implements Runnable {
    final SettingFaceCreateActivity activity;

	FaceCreateRefreshRunnable(SettingFaceCreateActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		this.activity.showSoftInput();
	}
}
