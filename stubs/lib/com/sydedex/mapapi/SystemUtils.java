// Stand-in for the map SDK's SystemUtils: device id, the system's HTTP proxy and the clock.
package com.sydedex.mapapi;

import android.content.Context;
import android.provider.Settings;

import java.net.InetSocketAddress;
import java.net.Proxy;

class SystemUtils {
	static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Null when no proxy is set. */
	static Proxy getProxy(Context context) {
		String host = android.net.Proxy.getDefaultHost();
		return host == null ? null
				: new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, android.net.Proxy.getDefaultPort()));
	}

	static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
