// Stand-in for the map SDK's GeoPoint: latitude/longitude in millionths of a degree, or y/x in map units.
package com.sydedex.mapapi;

class GeoPoint {
	private final int y;
	private final int x;
	private final boolean geographic;

	public GeoPoint(int y, int x, boolean geographic) {
		this.y = y;
		this.x = x;
		this.geographic = geographic;
	}

	public int getLatitudeE6() {
		return y;
	}

	public int getLongitudeE6() {
		return x;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).x == x && ((GeoPoint) o).y == y
				&& ((GeoPoint) o).geographic == geographic;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return x + "," + y;
	}
}
