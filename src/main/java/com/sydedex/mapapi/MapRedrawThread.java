/*
 * Background loop that checks every 50 ms while running is set and reloads the map view's visible
 * tiles once activeCount is positive and more than 300 ms have passed since the last touch call,
 * so each touch postpones the reload. A synchronized key table lets callers mark keys as pending.
 */
package com.sydedex.mapapi;

import java.util.Hashtable;

class MapRedrawThread extends Thread {
	private Hashtable pending = new Hashtable();
	int activeCount = 0;
	long lastTouchTime;
	boolean running = true;
	MapView mapView;

	public MapRedrawThread(MapView mapView) {
		this.mapView = mapView;
		touch();
	}

	public synchronized void removeKey(String key) {
		pending.remove(key);
	}

	public synchronized boolean containsKey(String key) {
		return pending.get(key) != null;
	}

	public synchronized void addKey(String key) {
		pending.put(key, "");
	}

	public synchronized void clearKeys() {
		pending.clear();
	}

	public void touch() {
		lastTouchTime = System.currentTimeMillis();
	}

	@Override
	public void run() {
		while (running) {
			if (activeCount > 0)
				if ((System.currentTimeMillis() - lastTouchTime) > 300L)
				{
					mapView.loadBMtilesData2(mapView.getVisibleTiles(), true);
				}
			try {
				sleep(50L);
			} catch (Exception e) {
			}
		}
	}
}
