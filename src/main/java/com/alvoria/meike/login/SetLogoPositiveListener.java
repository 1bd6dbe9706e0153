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
		// Choice 0 finishes setup without uploading. Any other choice uploads the chosen logo.
		if (activity.logoChoice == 0) {
			activity.finishSetup();
		} else {
			activity.uploadLogo();
		}
	}

}
