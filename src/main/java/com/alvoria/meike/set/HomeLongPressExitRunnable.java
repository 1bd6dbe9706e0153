/*
 * Runnable that writes a debug log entry and then finishes the install activity each time it is
 * run.
 */
package com.alvoria.meike.set;

import com.alvoria.log.Logger;

class HomeLongPressExitRunnable implements Runnable {
    final InstallAppDialogActivity activity;

	HomeLongPressExitRunnable(InstallAppDialogActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		Logger.debug("TEST", "长按Home引发退出");
        this.activity.finish();
	}
}
