/*
 * Locates the device once from radio data. start puts the serving GSM or CDMA cell and the
 * connected Wi-Fi access point into a ScanResultCache. It then starts a Wi-Fi scan and waits for
 * the scan's result or a ten-second timeout. Whichever comes first runs onScanComplete, which
 * unregisters the scan receiver and, on a new thread, posts what was gathered to the location
 * server. The Location found, or null, goes to LocationHelper.
 */
package com.alvoria.location;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alvoria.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One lookup: reads the serving cell, scans for Wi-Fi access points, and asks the location server
 * where they are.
 */
class GeoLocationManager {

	private static final String LOCATION_URL = "http://loc.snapshare.example/loc/json";
	/** How long to wait for the Wi-Fi scan before asking with what is known. */
	private static final long SCAN_TIMEOUT = 10000;

	final WifiManager wifiManager;
	final ScanResultCache scanResultCache = new ScanResultCache();
	String lastBssid;
	private final Context context;
	private final LocationHelper helper;
	/**
	 * Bound to the main looper, so the timeout runs on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WifiScanReceiver receiver;
	/**
	 * Set by the first onScanComplete, so the scan result and the timeout cannot both start a
	 * lookup.
	 */
	private boolean asked;

	GeoLocationManager(Context context, LocationHelper helper) {
		// Only the application context is kept, so the lookup holds on to no screen.
		this.context = context.getApplicationContext();
		this.helper = helper;
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	void start() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			CellInfo cell = new CellLocationGsm().locate(telephony);
			if (cell == null)
				cell = new CdmaLocationProvider().locate(telephony);
			if (cell != null)
				scanResultCache.addCellInfo(cell);
		}
		if (wifiManager != null && wifiManager.isWifiEnabled()) {
			android.net.wifi.WifiInfo connection = wifiManager.getConnectionInfo();
			// The connected access point is recorded before scanning, so a lookup that times out
			// still has it.
			lastBssid = connection == null ? null : connection.getBSSID();
			if (lastBssid != null) {
				WifiInfo wifiInfo = new WifiInfo();
				wifiInfo.setMacAddress(lastBssid);
				scanResultCache.addWifiInfo(wifiInfo);
			}
			receiver = new WifiScanReceiver(this);
			context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			// If the scan cannot start, no result will arrive, so the lookup runs at once below.
			if (wifiManager.startScan()) {
				handler.postDelayed(new Runnable() {
					public void run() {
						onScanComplete();
					}
				}, SCAN_TIMEOUT);
				// Returning leaves the scan result or the timeout to finish the job.
				return;
			}
		}
		onScanComplete();
	}

	/** Runs once, on the scan's result or its timeout: asks the server off the main thread. */
	void onScanComplete() {
		if (asked)
			return;
		asked = true;
		// Drops the pending timeout when the scan result came first.
		handler.removeCallbacksAndMessages(null);
		// A receiver exists only when Wi-Fi was on at start.
		if (receiver != null)
			context.unregisterReceiver(receiver);
		new Thread() {
			public void run() {
				// onLocationResult runs on this worker thread, not the main one, and receives null
				// when the lookup fails.
				helper.onLocationResult(lookUp());
			}
		}.start();
	}

	/**
	 * Posts {"cell_towers": [...], "wifi_towers": [...]} and reads
	 * {"location": {"latitude", "longitude", "accuracy"}}; null when nothing is known or found.
	 */
	private Location lookUp() {
		// With no cell and no access point there is nothing to send.
		if (scanResultCache.size() == 0)
			return null;
		try {
			JSONArray cells = new JSONArray();
			ArrayList cellInfos = scanResultCache.getCellInfos();
			for (int i = 0; i < cellInfos.size(); i++) {
				CellInfo cell = (CellInfo) cellInfos.get(i);
				cells.put(new JSONObject().put("cell_id", cell.getCid())
						.put("location_area_code", cell.getLac())
						.put("mobile_country_code", cell.getMcc())
						.put("mobile_network_code", cell.getMnc()));
			}
			JSONObject request = new JSONObject().put("version", "1.1.0")
					.put("cell_towers", cells).put("wifi_towers", scanResultCache.wifiInfosToJson());
			String reply = HttpClientUtil.doPost2(LOCATION_URL, request.toString());
			// A null reply, or one without location, gives null; a location without latitude
			// throws and is logged below.
			JSONObject found = reply == null ? null : new JSONObject(reply).optJSONObject("location");
			if (found == null)
				return null;
			Location location = new Location("network");
			location.setLatitude(found.getDouble("latitude"));
			location.setLongitude(found.getDouble("longitude"));
			// Accuracy is 0 when the server gives none.
			location.setAccuracy((float) found.optDouble("accuracy", 0));
			// The fix is stamped with the device's time when the reply was read.
			location.setTime(System.currentTimeMillis());
			return location;
		} catch (Exception e) {
			Logger.error("GeoLocationManager", "lookup failed", e);
			return null;
		}
	}
}
