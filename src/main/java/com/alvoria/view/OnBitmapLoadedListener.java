/*
 * Callback that receives a Bitmap once it has been loaded.
 */
package com.alvoria.view;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {

	void onBitmapLoaded(Bitmap bitmap);

}
