/*
 * Deferred task that gives a KXImageView the bitmap held by a RotatedBitmap together with its
 * rotation, already reduced modulo 360.
 */
package com.alvoria.view;

class ImageTouchRunnable implements Runnable {
	
	final KXImageView view;
	final RotatedBitmap bitmapInfo;
	final boolean animate;
	
	ImageTouchRunnable(KXImageView view, RotatedBitmap info, boolean animate) {
		this.view = view;
		this.bitmapInfo = info;
		this.animate = animate;
	}

	public void run() {
		view.setBitmapWithRotation(bitmapInfo.getBitmap(), bitmapInfo.getRotation());
	}
}
