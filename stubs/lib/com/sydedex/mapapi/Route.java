// Stand-in for the map SDK's Route: one route found by a route search, as its segments.
package com.sydedex.mapapi;

import java.util.ArrayList;

class Route {
	final ArrayList<Segment> segments = new ArrayList<Segment>();
}
