/*
 * Handles the Wi-Fi scan broadcast for a GeoLocationManager. It reads the manager's wifiManager
 * scan results, stores each access point's BSSID in the manager's scanResultCache, skips the one
 * equal to the manager's lastBssid, and then tells the manager the scan is complete.
 * onScanComplete is called even when wifiManager or its results are null, so the manager is
 * notified on every broadcast.
 */
package com.alvoria.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.alvoria.log.Logger;

import java.util.List;

/** 
 * 接收Android内置广播
 */  
class WifiScanReceiver extends BroadcastReceiver
{          
    @Override  
    public void onReceive(Context context, Intent intent)
    {
    	Logger.log("GeoLocationManager", "WifiScanReceiver: onReceive()...");
    	if (locationManager.wifiManager != null && locationManager.wifiManager.getScanResults() != null) {
    		// getScanResults is queried again here after the null check above.
    		List<ScanResult> scanResults = locationManager.wifiManager.getScanResults();
        	for (ScanResult result : scanResults) {
        		// Entries matching lastBssid are left out of the cache.
        		if (!result.BSSID.equals(locationManager.lastBssid)) {
        			WifiInfo wifiInfo = new WifiInfo();
        			wifiInfo.setMacAddress(result.BSSID);
		        	Logger.log("GeoLocationManager", "WifiScanReceiver: addWifiInfo >> " + result.BSSID);
        			locationManager.scanResultCache.addWifiInfo(wifiInfo);
        		}
        	}
    	}
    	locationManager.onScanComplete();
    }
    
    /**
     * Set once in the constructor; all scan state read and written in onReceive lives on this
     * manager.
     */
    final GeoLocationManager locationManager;
    
    WifiScanReceiver(GeoLocationManager locationManager) {
        super();
        this.locationManager = locationManager;
    }
}
