package com.alvoria.meike;

import android.view.View;

/**
 * A view waiting for the download of its media.
 */
class PendingView {
	final MediaUrl media;
	final View view;

	PendingView(MediaUrl media, View view) {
		this.media = media;
		this.view = view;
	}
}
