/*
 * Drives the place screen from location events: start shows progress, and a fix or a failure both
 * load the first tab, while cancelling closes the screen.
 */
package com.alvoria.meike.news.sendugc;

import android.location.Location;

import com.alvoria.location.LocateListener;

class PlaceLocationListener implements LocateListener {
	
	final ActivitySelectPlace2 host;

	PlaceLocationListener(ActivitySelectPlace2 host) {
		this.host = host;
	}

	@Override
	public void onLocateStart() {
		host.showProgress();
	}

	@Override
	public void onLocated(Location location) {
		// The fix is stored on the host before loading, so tab 0's load can use it; on failure the
		// load runs without a new location.
		host.location = location;
		// 获取当前为位置后，加载周围地点标签
		host.loadCurrentTab(0);
		// Progress is hidden here only when another tab is showing; with tab 0 showing it stays up
		// while that tab's load runs.
		if (host.currentTab != 0) {
			host.hideProgress();
		}
	}

	@Override
	public void onLocateFailed() {
		host.loadCurrentTab(0);
		
		if (host.currentTab != 0) {
			host.hideProgress();
		}
	}

	@Override
	public void onLocateCanceled() {
		host.finish();
	}
}
