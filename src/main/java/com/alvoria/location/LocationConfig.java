package com.alvoria.location;

import android.content.Context;
import android.location.LocationManager;

import com.alvoria.meike.KXApplication;

/**
 * Whether the user lets the device find its position: the system's network location setting.
 */
public class LocationConfig {

	private static final LocationConfig instance = new LocationConfig();

	public static LocationConfig getInstance() {
		return instance;
	}

	public boolean isLocationEnabled() {
		LocationManager manager = (LocationManager) KXApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
