// Stand-in for the map SDK's MyLocationOverlay: the device's own position (no location source here, so it draws nothing).
package com.sydedex.mapapi;

import android.graphics.Canvas;

class MyLocationOverlay extends Overlay {
	void drawSupressed(Canvas canvas, MapView mapView, boolean shadow, long when) {
	}

	void drawAfterSupressed(Canvas canvas, MapView mapView, boolean shadow, long when) {
	}
}
