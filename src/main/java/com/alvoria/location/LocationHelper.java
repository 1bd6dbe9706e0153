package com.alvoria.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds the position once per request and hands it to its listener: onLocateStart, then
 * onLocated or onLocateFailed. With reportNull a failed lookup goes to onLocated(null) instead.
 */
public class LocationHelper {

	private final Context context;
	private final LocateListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean locating;
	private boolean reportNull;
	private Location location;

	public LocationHelper(Context context, LocateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void requestLocation(boolean reportNull) {
		if (locating)
			return;
		locating = true;
		this.reportNull = reportNull;
		listener.onLocateStart();
		new GeoLocationManager(context, this).start();
	}

	public void start(boolean reportNull) {
		requestLocation(reportNull);
	}

	public void startLocate(boolean reportNull) {
		requestLocation(reportNull);
	}

	/** Looks again when no position has been found yet. */
	public void resume() {
		if (location == null)
			requestLocation(reportNull);
	}

	public boolean isLocating() {
		return locating;
	}

	/** Called by GeoLocationManager from any thread with the position found, or null. */
	void onLocationResult(final Location result) {
		handler.post(new Runnable() {
			public void run() {
				locating = false;
				location = result;
				if (result != null || reportNull)
					listener.onLocated(result);
				else
					listener.onLocateFailed();
			}
		});
	}
}
