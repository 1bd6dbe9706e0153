/*
 * Puts the watermark at the left edge, 10 pixels above the bottom; view height 800 and bitmap
 * height 40 give y 750.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Point;

class BottomBitmapOverlay extends WatermarkOverlay {
	public BottomBitmapOverlay(MapEngine owner, Bitmap bitmap) {
		super(owner, bitmap);
	}

	@Override
	protected Point getPosition() {
		int height = host.mapState.getViewHeight();
		return new Point(0, height - bitmap.getHeight() - 10);
	}
}
