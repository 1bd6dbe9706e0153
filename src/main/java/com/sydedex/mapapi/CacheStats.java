/*
 * Serializable cache bookkeeping: entry count, last update in epoch seconds, and expiry window in
 * minutes.
 */
package com.sydedex.mapapi;

import java.io.Serializable;

class CacheStats implements Serializable {
	public static int currentTimeSeconds() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	int count = 0;
	long lastUpdate = 0;
	long expireMinutes = 2;
}
