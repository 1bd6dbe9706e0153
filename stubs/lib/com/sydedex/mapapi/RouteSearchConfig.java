// Stand-in for the map SDK's RouteSearchConfig: the start and end of a route search.
package com.sydedex.mapapi;

class RouteSearchConfig {
	final GeoPoint from;
	final GeoPoint to;

	RouteSearchConfig(GeoPoint from, GeoPoint to) {
		this.from = from;
		this.to = to;
	}
}
