/*
 * Starts face creation from the face list screen.
 */
package com.alvoria.meike.set;

import android.content.Intent;
import android.view.View;

/**
 * Opens the face editor empty, to create a new face.
 */
class CreateFaceClickListener implements View.OnClickListener {
	final SettingFaceListActivity activity;

	CreateFaceClickListener(SettingFaceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Uses request code 0, the same code FaceItemClickListener uses for editing, so both come
		// back to one result path.
		activity.startActivityForResult(new Intent(activity, SettingFaceCreateActivity.class), 0);
	}
}
