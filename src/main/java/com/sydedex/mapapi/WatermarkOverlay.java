/*
 * Draws a watermark bitmap with its top-left corner at a position chosen by each subclass. When
 * the bitmap is missing or recycled, draw reloads the configured watermark, then draws it and
 * reports true.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

abstract class WatermarkOverlay extends BaseOverlay {

    protected MapEngine host;
    protected Bitmap bitmap;

    public WatermarkOverlay(MapEngine host, Bitmap watermark) {
        this.host = host;
        this.bitmap = watermark;
    }

    protected abstract Point getPosition();

    protected Rect getBounds() {
        Point position = getPosition();
        // getPosition is called anew each time, so the bounds follow the subclass's current
        // position.
        return new Rect(position.x, position.y, position.x
                + bitmap.getWidth(), position.y + bitmap.getHeight());
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
            long w) {
    	
    	if (bitmap != null && bitmap.isRecycled()) {
    		bitmap = ConfigableConst.getBitmap(ConfigableConst.ENUM_ID.ewatermark
					.ordinal());
    	}
    	
    	if (bitmap == null) {
    		bitmap = ConfigableConst.getBitmap(ConfigableConst.ENUM_ID.ewatermark
					.ordinal());
		}

        canvas.drawBitmap(bitmap, getBounds().left, getBounds().top, null);
        return true;
    }
}
