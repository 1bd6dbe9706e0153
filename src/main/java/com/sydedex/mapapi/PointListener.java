/*
 * Callback that receives each animated position and a notice when the animation ends.
 */
package com.sydedex.mapapi;

interface PointListener {
	void onPoint(GeoPoint point);
	void onEnd();
}
