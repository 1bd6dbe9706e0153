/*
 * Drives the shopping and dinner place screen from location events: a fix is stored and the first
 * tab is loaded, while failure or cancel hides the progress without loading anything.
 */
package com.alvoria.meike.news.sendugc;

import android.location.Location;

import com.alvoria.location.LocateListener;

/**
 * 地点监视函数
 */
class ShoppingDinnerLocationListener implements LocateListener {
	
	final ActivitySelectShoppingDinnerPoi host;

	ShoppingDinnerLocationListener(ActivitySelectShoppingDinnerPoi host) {
		this.host = host;
	}

	@Override
	public void onLocateStart() {
		host.showProgress();
	}

	@Override
	public void onLocated(Location location) {
		// The location is stored before loading so tab 0's request can read it from the host.
		host.location = location;
		host.loadCurrentTab(0);
	}

	@Override
	public void onLocateFailed() {
		host.hideProgress();
	}

	@Override
	public void onLocateCanceled() {
		host.hideProgress();
	}
}
