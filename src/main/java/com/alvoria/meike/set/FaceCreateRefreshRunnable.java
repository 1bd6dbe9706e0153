package com.alvoria.meike.set;

/**
 * Asks the face-create activity to refresh its face when run.
 */
class FaceCreateRefreshRunnable implements Runnable {
    final SettingFaceCreateActivity activity;

	FaceCreateRefreshRunnable(SettingFaceCreateActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		this.activity.refreshFace();
	}
}
