package com.alvoria.meike.login;

import android.content.DialogInterface;

class SetLogoPositiveListener implements DialogInterface.OnClickListener {

	final GuideLogoSetActivity activity;

	SetLogoPositiveListener(GuideLogoSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The main account finishes setup without uploading; a sub account uploads the chosen logo.
		if (activity.subMode == 0) {
			activity.finishSetup();
		} else {
			activity.uploadLogo();
		}
	}

}
