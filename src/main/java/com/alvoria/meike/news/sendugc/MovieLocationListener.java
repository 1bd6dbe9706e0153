/*
 * Turns a location fix into a nearby-cinema lookup. Coordinates become request parameters, and
 * PoiListCallback stores the first cinema it gets back on the movie screen; start, failure and
 * cancel are ignored.
 */
package com.alvoria.meike.news.sendugc;

import android.location.Location;

import com.alvoria.location.LocateListener;
import com.alvoria.meike.news.sendugc.api.PoiListRequest;

/**
 * 定位监听函数，获取位置后查询附近的影院
 */
class MovieLocationListener implements LocateListener {
	
	final ActivitySelectMovie host;

	MovieLocationListener(ActivitySelectMovie host) {
		this.host = host;
	}

	@Override
	public void onLocateStart() {
	}

	@Override
	public void onLocated(Location location) {
		// Coordinates are sent as their decimal String.valueOf forms, longitude first.
		String lng = String.valueOf(location.getLongitude());
		String lat = String.valueOf(location.getLatitude());

		PoiListRequest request = new PoiListRequest();
		request.buildParamsForType(lng, lat, String.valueOf(0),
				String.valueOf(1),
				null, "cinema");

		// The application context is used so the async request does not hold on to the activity
		// itself.
		request.requestAsyncSimple(host.getApplicationContext(),
				new PoiListCallback(this));

	}

	@Override
	public void onLocateFailed() {
	}

	@Override
	public void onLocateCanceled() {
	}
}
