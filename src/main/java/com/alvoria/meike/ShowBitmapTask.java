package com.alvoria.meike;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.alvoria.meike.views.KXImageSwitcher;

/**
 * Puts a loaded bitmap into its view on the UI thread.
 */
class ShowBitmapTask implements Runnable {
	final ImageLoader owner;
	final View view;
	final MediaUrl media;
	final Bitmap bitmap;

	ShowBitmapTask(ImageLoader owner, View view, MediaUrl media, Bitmap bitmap) {
		this.owner = owner;
		this.view = view;
		this.media = media;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (view instanceof KXImageSwitcher) {
			((KXImageSwitcher) view).setImageUri(media, new BitmapDrawable(owner.activity.getResources(), bitmap));
		} else if (view instanceof ImageSwitcher) {
			((ImageSwitcher) view).setImageDrawable(new BitmapDrawable(owner.activity.getResources(), bitmap));
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
	}
}
