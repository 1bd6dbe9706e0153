/*
 * When its dialog is cancelled, cancels the logo activity's pending upload request, passing true,
 * and does nothing if no upload exists.
 */
package com.alvoria.meike.login;

import android.content.DialogInterface;

class SetLogoCancelListener implements DialogInterface.OnCancelListener {

	final GuideLogoSetActivity activity;

	SetLogoCancelListener(GuideLogoSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.uploadRequest != null) {
			activity.uploadRequest.cancel(true);
		}
	}

}
