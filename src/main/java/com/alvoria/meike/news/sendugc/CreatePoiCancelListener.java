/*
 * Cancels the pending place-creation request when the progress dialog is dismissed by cancelling.
 */
package com.alvoria.meike.news.sendugc;

import android.content.DialogInterface;

/**
 * 取消处理回调函数
 */
class CreatePoiCancelListener implements DialogInterface.OnCancelListener {
	
	final ActivityCreatePoi host;

	CreatePoiCancelListener(ActivityCreatePoi host) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// submitRequest is null when nothing has been submitted yet; cancel(true) also interrupts
		// a request already running.
		if (host.submitRequest != null) {
			host.submitRequest.cancel(true);
		}
	}
}
