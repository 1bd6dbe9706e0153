/*
 * Builds a shadow-like reflection of a drawable by painting it into a bitmap buffer as a skewed,
 * half-height, translucent black silhouette. createReflection sets the source as the temporary
 * drawing target, lets the buffer call draw, then clears it; setReflectionBounds shifts the result
 * to match the skew and the squash.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ReflectedDrawable implements CanvasDrawer {

	private BitmapCanvas buffer = new BitmapCanvas(Bitmap.Config.ARGB_4444);
	private Drawable drawable = null;

	public Drawable createReflection(Drawable source) {
		drawable = source;
		buffer.allocate(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		buffer.draw(this);
		drawable = null;
		return new BitmapDrawable(buffer.getBitmap());
	}

	@Override
	public void draw(Canvas c) {
		// SRC_IN keeps the source's shape but paints it half-transparent black; the filter is
		// cleared after drawing, so the source drawable is left as it was.
		drawable.setColorFilter(0x7F000000, PorterDuff.Mode.SRC_IN);
		c.skew(-0.9f, 0.0f);
		c.scale(1.0f, 0.5f);
		drawable.draw(c);
		drawable.clearColorFilter();
	}

	public static void setReflectionBounds(Drawable dest, Drawable src) {
		final Rect bounds = src.getBounds();
		final int dy = (int) (0.5f * bounds.height());
		// Example: a 40x20 source is shifted 18 px right and 10 px down.
		final int dx = (int) (bounds.width() * 0.9f * 0.5);
		dest.setBounds(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);
	}
}
