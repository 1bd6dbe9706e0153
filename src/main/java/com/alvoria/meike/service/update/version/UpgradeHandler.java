/*
 * Handles messages 202 and 203, which the polling tasks post, on the looper of the thread that
 * created it. 202 notifies only when UpgradeModel reports a new version, while 203 shows
 * service.lastMessage under the model's title.
 */
package com.alvoria.meike.service.update.version;

import android.os.Handler;
import android.os.Message;

class UpgradeHandler extends Handler {

	final UpgradeService service;

	UpgradeHandler(UpgradeService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 202:
			if (UpgradeModel.getInstance().hasNewVersion()) {
				service.showNotification(UpgradeModel.getInstance().getTitle(),
						UpgradeModel.getInstance().getMessage(), 202);
			}
			break;
		case 203:// current notification state(polling api of sys message)
			service.showNotification(UpgradeModel.getInstance().getTitle(),
					service.lastMessage, 203);
			break;
		}
	}
}
