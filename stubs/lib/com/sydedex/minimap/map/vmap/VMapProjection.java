// Stand-in for the map SDK's VMapProjection: the vector map's Web Mercator projection.
package com.sydedex.minimap.map.vmap;

public class VMapProjection {
	public static VMapGeoPoint LatLongToPixels(double lat, double lng, int level) {
		double size = 256.0 * (1 << level);
		double sin = Math.sin(Math.toRadians(lat));
		VMapGeoPoint p = new VMapGeoPoint();
		p.x = (int) ((lng + 180) / 360 * size);
		p.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size);
		return p;
	}
}
