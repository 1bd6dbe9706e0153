package com.alvoria.meike.activity;

import android.view.View;

/**
 * When there are items, a tap toggles the overlay. Without items it opens the detail with null.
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
			owner.toggleOverlay(ActivityViewPhoto.defaultImageSize);
		} else {
			owner.openDetail(null);
		}
	}
}
