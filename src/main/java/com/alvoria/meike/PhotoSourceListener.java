package com.alvoria.meike;

import android.content.DialogInterface;

/**
 * Upload photo options: camera or gallery, by position.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
	final KXActivity activity;

	PhotoSourceListener(KXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onPhotoSourceChosen(which);
	}
}
