package com.alvoria.location;

import android.location.Location;

/**
 * Hears one lookup of LocationHelper, on the main thread.
 */
public interface LocateListener {

	void onLocateStart();

	void onLocated(Location location);

	void onLocateFailed();

	void onLocateCanceled();
}
