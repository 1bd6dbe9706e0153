/*
 * Turns download messages into actions on UpgradeDownloadService: 9001 stops it, 9002 refreshes
 * the notification, and 9003 and 9004 also show obj as a short or long toast.
 */
package com.alvoria.meike.service.update.version;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {

	final UpgradeDownloadService service;
	
	DownloadHandler(UpgradeDownloadService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9001:
			service.stopSelf();
			break;
		case 9002:
			// For 9002 through 9004 obj must be set, since toString is called on it.
			service.updateNotification(msg.what, msg.arg1, msg.obj.toString());
			break;
		case 9003:
			service.updateNotification(msg.what, msg.arg1, msg.obj.toString());
			Toast.makeText(service, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 9004:
			service.updateNotification(msg.what, msg.arg1, msg.obj.toString());
			Toast.makeText(service, msg.obj.toString(),
					Toast.LENGTH_LONG).show();
			break;
		}
	}

}
