// Stand-in for the map SDK's MapMath: the raster map's Web Mercator maths; map units are pixels at level 20.
package com.sydedex.mapapi;

import android.graphics.Point;
import android.graphics.PointF;

import com.sydedex.minimap.map.vmap.VMapGeoPoint;
import com.sydedex.minimap.map.vmap.VMapProjection;

class MapMath {
	private static final double MAP_SIZE = 256.0 * (1 << 20);
	int zoomLevel = 12;
	int maxLevel = 17;
	int minLevel = 3;
	GeoPoint center;
	PointF screenCenter = new PointF();
	float[] levelScales = new float[21];
	GeoPoint geoOrigin = new GeoPoint(0, 0, false);

	void setMaxLevel(int level) {
		maxLevel = level;
	}

	void setMinLevel(int level) {
		minLevel = level;
	}

	void setZoomLevel(int level) {
		zoomLevel = level;
	}

	void init() {
		for (int i = 0; i < levelScales.length; i++) {
			levelScales[i] = 1 << (20 - i);
		}
		center = toMapPoint(new GeoPoint(39904200, 116407400, true));
	}

	void setScroll(Point point) {
		screenCenter.set(point.x, point.y);
	}

	GeoPoint toMapPoint(GeoPoint point) {
		VMapGeoPoint p = VMapProjection.LatLongToPixels(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6, 20);
		return new GeoPoint(p.y, p.x, false);
	}

	GeoPoint toPixel(GeoPoint point) {
		return toMapPoint(point);
	}

	GeoPoint fromMapPoint(GeoPoint point) {
		double lng = point.getX() / MAP_SIZE * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * point.getY() / MAP_SIZE))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6), true);
	}

	PointF geoToPixel(GeoPoint point, GeoPoint center, PointF screenCenter, float scale) {
		GeoPoint p = toMapPoint(point);
		return new PointF((float) ((p.getX() - center.getX()) / scale + screenCenter.x),
				(float) ((p.getY() - center.getY()) / scale + screenCenter.y));
	}

	/** origin: where map units start, added to the point before it is turned back into degrees. */
	GeoPoint pixelToGeo(PointF pixel, GeoPoint center, PointF screenCenter, float scale, GeoPoint origin) {
		return fromMapPoint(new GeoPoint((int) (origin.getY() + center.getY() + (pixel.y - screenCenter.y) * scale),
				(int) (origin.getX() + center.getX() + (pixel.x - screenCenter.x) * scale), false));
	}

	/** Metres between two geographic points (haversine). */
	float distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	MapTile.TileKey getCenterTileKey() {
		double unit = 256.0 * levelScales[zoomLevel];
		return new MapTile.TileKey((int) (center.getX() / unit), (int) (center.getY() / unit), zoomLevel);
	}
}
