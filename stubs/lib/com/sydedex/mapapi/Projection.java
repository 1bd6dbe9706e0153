// Stand-in for the map SDK's Projection: converts between geographic points and screen pixels.
package com.sydedex.mapapi;

import android.graphics.Point;

interface Projection {
	Point toPixels(GeoPoint point, Point out);

	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);
}
