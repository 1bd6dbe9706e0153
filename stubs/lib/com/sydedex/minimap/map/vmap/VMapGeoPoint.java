// Stand-in for the map SDK's VMapGeoPoint: a point of the vector map in pixels.
package com.sydedex.minimap.map.vmap;

public class VMapGeoPoint {
	public int x;
	public int y;
}
