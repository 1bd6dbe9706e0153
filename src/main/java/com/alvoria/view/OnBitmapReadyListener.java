/*
 * Callback that receives a Bitmap once it is ready for use.
 */
package com.alvoria.view;

import android.graphics.Bitmap;

public interface OnBitmapReadyListener {

	void onBitmapReady(Bitmap bitmap);

}
