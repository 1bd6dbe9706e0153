// Stand-in for the map SDK's RouteMessageHandler: told when a route item is dragged or tapped.
package com.sydedex.mapapi;

interface RouteMessageHandler {
	void onDragBegin(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onDragEnd(MapView mapView, RouteOverlay overlay, int index, GeoPoint point);

	void onRouteEvent(MapView mapView, RouteOverlay overlay, int index, int event);
}
