/*
 * Pairs a bitmap with a rotation angle and keeps the width and height of the rotated bitmap's
 * bounding box current. setBitmap and setRotation both recompute those sizes. getRotationMatrix
 * turns the same angle into a matrix that rotates about the bitmap's center and recenters the
 * result in that box.
 */
package com.alvoria.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class RotatedBitmap {

	// the actual bitmap
	private Bitmap bitmap;

	// rotation angle
	private int rotation;

	// sizes
	private int rotatedWidth;
	private int rotatedHeight;
	private int width;
	private int height;

	/**
	 * Creates the bitmap with the specified rotation
	 */
	public RotatedBitmap(Bitmap bitmap, int rotation) {
		// Java's modulo keeps the sign, so 450 becomes 90 while -90 stays -90.
		this.rotation = rotation % 360;
		setBitmap(bitmap);
	}

	/**
	 * Creates the bitmap without rotation
	 */
	public RotatedBitmap(Bitmap bitmap) {
		this(bitmap, 0);
	}

	private void updateRotatedBounds() {
		Matrix m = new Matrix();
		m.preTranslate(-width / 2, -height / 2);
		m.postRotate(rotation);
		m.postTranslate(width / 2, width / 2);

		RectF bounds = new RectF(0, 0, width, height);
		m.mapRect(bounds);

		// A 100x50 bitmap at 90 degrees maps to a box about 50 wide and 100 high; the cast drops
		// any fraction.
		rotatedWidth = (int) bounds.width();
		rotatedHeight = (int) bounds.height();
	}

	public int getRotation() {
		return rotation % 360;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;

		updateRotatedBounds();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;

		// A null bitmap leaves the previous sizes unchanged.
		if (this.bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();

			updateRotatedBounds();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Matrix getRotationMatrix() {
		Matrix m = new Matrix();

		// An angle of 0 returns the identity matrix.
		if (rotation != 0) {
			m.preTranslate(-width / 2, -height / 2);
			m.postRotate(rotation);
			m.postTranslate(rotatedWidth / 2f, rotatedHeight / 2f);
		}

		return m;
	}

	public int getRotatedHeight() {
		return rotatedHeight;
	}

	public int getRotatedWidth() {
		return rotatedWidth;
	}

}
