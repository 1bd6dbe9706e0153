package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.meike.R;

class ViewPhotoNewsClickListener implements View.OnClickListener {
	final ActivityViewPhoto owner;

	ViewPhotoNewsClickListener(final ActivityViewPhoto _owner) {
		super();
		this.owner = _owner;
	}

	@Override
	public void onClick(View view) {

		// Opens the news detail for the viewer's last date and actor, then replaces the default
		// window transition with fade animations.
		NewsDetailActivity.startWithFadeOut(owner, owner.lastDate,
				owner.actorName, true);
		// Android applies this only when it is called right after the new activity is started.
		owner.overridePendingTransition(R.anim.imageswitcher_fade_in,
				R.anim.imageswitcher_fade_out);
	}
}
