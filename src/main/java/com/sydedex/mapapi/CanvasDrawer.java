/*
 * Draws onto a canvas; BitmapCanvas wraps each call in save and restore.
 */
package com.sydedex.mapapi;

import android.graphics.Canvas;

interface CanvasDrawer {
	void draw(Canvas canvas);
}
