/*
 * Owns one bitmap of a fixed config and a canvas drawing into it; allocate must run before draw,
 * and allocate or recycle frees any earlier bitmap.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapCanvas {
	protected Bitmap.Config config;
	protected Bitmap bitmap = null;
	protected Canvas canvas = null;

	public BitmapCanvas(Bitmap.Config config) {
		this.config = config;
	}

	public void allocate(int width, int height) {
		recycle();
		this.bitmap = Bitmap.createBitmap(width, height, this.config);
		this.canvas = new Canvas(this.bitmap);
	}

	public void recycle() {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.bitmap = null;
		this.canvas = null;
	}

	public void draw(CanvasDrawer drawer) {
		// Saving and restoring around the drawer undoes any matrix change it makes, so each draw
		// starts from the same state.
		this.canvas.save(Canvas.MATRIX_SAVE_FLAG);
		drawer.draw(this.canvas);
		this.canvas.restore();
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

}
