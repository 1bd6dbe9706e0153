// Stand-in for the map SDK's TimeUtils: the clock.
package com.sydedex.mapapi;

class TimeUtils {
	static long now() {
		return SystemUtils.getCurrentTime();
	}
}
