/*
 * Keeps the given rectangle but draws nothing: draw returns false and the bounds are never read
 * here.
 */
package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.graphics.Rect;

class RectOverlay extends BaseOverlay {

    private Rect bounds;

    public RectOverlay(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
            long w) {
        return false;
    }

}
