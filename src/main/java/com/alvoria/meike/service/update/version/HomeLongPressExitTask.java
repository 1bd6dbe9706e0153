/*
 * Finishes the dialog activity when run; UpgradeDialogActivity posts it 2000 ms after restarting
 * the app from the recents list.
 */
package com.alvoria.meike.service.update.version;

import com.alvoria.log.Logger;

class HomeLongPressExitTask implements Runnable {

	final UpgradeDialogActivity activity;

	HomeLongPressExitTask(UpgradeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.d("TEST", "长按Home引发退出");
		activity.finish();
	}
}
