/*
 * Collects cell and Wi-Fi scan entries in two lists guarded by one ReentrantLock. Receivers such
 * as WifiScanReceiver add entries. Readers take the lists, their combined size, or a JSON array of
 * Wi-Fi MAC addresses. Mutating methods and most reads hold the lock, but the getters hand back
 * the lists themselves, so work done on them afterwards is outside the lock.
 */
package com.alvoria.location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScanResultCache {
	
	ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Raw list whose elements are CellInfo objects.
	 */
	private ArrayList cellInfos = new ArrayList();
	/**
	 * Raw list whose elements are WifiInfo objects.
	 */
	private ArrayList wifiInfos = new ArrayList();

	public ScanResultCache() {}

	public void clear() {
		try {
			lock.lock();
			cellInfos.clear();
			wifiInfos.clear();
		} finally {
			lock.unlock();
		}
	}
	
	public void addWifiInfo(WifiInfo wifiInfo) {
		try {
			lock.lock();
			wifiInfos.add(wifiInfo);
		} finally {
			lock.unlock();
		}
	}
	
	public void addCellInfo(CellInfo cellInfo) {
		try {
			lock.lock();
			cellInfos.add(cellInfo);
		} finally {
			lock.unlock();
		}
	}
    
	public ArrayList getCellInfos() {
		// Unlike the other accessors, this reads the field without taking the lock.
		return cellInfos;
	}
	
	public ArrayList getWifiInfos() {
		try {
			lock.lock();
			return wifiInfos;
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Builds one object per Wi-Fi entry with a single "mac_address" key, in insertion order.
	 */
	public JSONArray wifiInfosToJson() {
		try {
			lock.lock();
			Iterator i = wifiInfos.iterator();
	    	JSONArray arr = new JSONArray();
	    	try {
				while (i.hasNext()) {
					WifiInfo wifiInfo = (WifiInfo)i.next();
					JSONObject json = new JSONObject();
					json.put("mac_address", wifiInfo.getMacAddress());
					arr.put(json);
				}
			} catch (JSONException e) {
				// Returns null rather than a partial array if any put fails.
				return null;
			}
			return arr;
		} finally {
			lock.unlock();
		}
	}
	
	public int size() {
		try {
			lock.lock();
			// Counts both kinds together; for example 2 cells and 3 access points give 5.
			return cellInfos.size() + wifiInfos.size();
		} finally {
			lock.unlock();
		}
	}
}
