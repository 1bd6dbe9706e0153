/*
 * Click listener that closes the photo viewer by finishing the activity.
 */
package com.alvoria.meike.activity;

import android.view.View;

class ViewPhotoCloseListener implements View.OnClickListener {
	final ActivityViewPhoto owner;

	ViewPhotoCloseListener(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void onClick(View view) {
		owner.finish();
	}

}
