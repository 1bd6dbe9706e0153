package com.alvoria.meike;

import android.content.DialogInterface;

/**
 * Picture options that lead to editing the picture: camera or gallery, by position.
 */
class ItemsDialogListener implements DialogInterface.OnClickListener {
	final KXActivity activity;

	ItemsDialogListener(KXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onModifyPhotoSourceChosen(which);
	}
}
