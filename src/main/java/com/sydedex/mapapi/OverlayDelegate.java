/*
 * Default, do-nothing hooks for drawing, adding, removing and touch handling on behalf of a
 * RouteOverlay, to be overridden; the two helpers convert between geographic points and screen
 * pixels through the map view's projection.
 */
package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

class OverlayDelegate {
	protected RouteOverlay overlay;

	/**
	 * @param routeOverlay the overlay this delegate works for
	 */
	public OverlayDelegate(RouteOverlay routeOverlay) {
		this.overlay = routeOverlay;
	}
	
	public void draw(Canvas canvas, MapView mapView, boolean shadow) { }
	protected Point toPixel(MapView mapView, GeoPoint geoPoint) { return mapView.getProjection().toPixels(geoPoint, null);	}
	protected GeoPoint toGeoPoint(MapView mapView, Point point) { return mapView.getProjection().fromPixels(point.x, point.y); }
	public void onAdd(MapView mapView) {}
	public void onRemove(MapView mapView) {}
	/**
	 * Returning false leaves the touch event unconsumed.
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) { return false; }
}
