/*
 * Closes the place screen from the navigation bar; the refresh action does nothing.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.news.footprint.ItemActionListener2;

class PlaceNavListener implements ItemActionListener2 {
	
	final ActivitySelectPlace2 host;

	PlaceNavListener(ActivitySelectPlace2 host) {
		this.host = host;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClose() {
		host.finish();
	}
}
