// Stand-in for the map SDK's OverlayItemBase: one item of a route overlay, at its index and point.
package com.sydedex.mapapi;

class OverlayItemBase extends OverlayDelegate {
	protected int index;
	protected GeoPoint point;

	public OverlayItemBase(RouteOverlay owner, int index, GeoPoint point) {
		super(owner);
		this.index = index;
		this.point = point;
	}
}
