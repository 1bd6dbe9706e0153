package com.alvoria.meike.activity;

import android.view.View;

/**
 * When there are news items, a tap saves the shown picture; without them it saves the avatar.
 */
class ViewPhotoToggleListener implements View.OnClickListener {
	final ActivityViewPhoto owner;

	ViewPhotoToggleListener(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.items != null) {
			owner.saveNewsImage(ActivityViewPhoto.defaultImageSize);
		} else {
			owner.saveImage(null);
		}
	}
}
