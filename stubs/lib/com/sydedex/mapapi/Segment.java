// Stand-in for the map SDK's Segment: one stretch of a route, its shape points and length in metres.
package com.sydedex.mapapi;

class Segment {
	GeoPoint[] mShapes;
	int mLength;
}
