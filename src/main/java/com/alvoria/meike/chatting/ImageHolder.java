/*
 * Plain holder for one ImageView reference, null until assigned.
 */
package com.alvoria.meike.chatting;

import android.widget.ImageView;

public class ImageHolder {

	public ImageHolder() {
		imageView = null;
	}

	ImageView imageView;
}
