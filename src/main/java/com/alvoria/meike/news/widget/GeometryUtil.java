package com.alvoria.meike.news.widget;

import android.graphics.PointF;

/**
 * Math helpers for placing menu buttons on an elliptical arc.
 */
public class GeometryUtil {
	/**
	 * Point on an ellipse with radii a and b around (centerX, centerY) at the given angle.
	 */
	public static PointF createPoint(float a, float b, float centerX, float centerY,
			float angle) {
		PointF pt = new PointF();
		// Angle is in radians; angle 0 gives (centerX + a, centerY).
		pt.x = (float) (a * Math.cos(angle)) + centerX;
		pt.y = (float) (b * Math.sin(angle)) + centerY;
		return pt;
	}
}
