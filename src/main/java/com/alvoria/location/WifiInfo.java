/*
 * Serializable holder for one Wi-Fi access point, keyed only by its MAC address.
 */
package com.alvoria.location;

import java.io.Serializable;

public class WifiInfo implements Serializable {

	private String macAddress;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
}
