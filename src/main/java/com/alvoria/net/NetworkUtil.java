/*
 * Reports the device's network type and can send absolute http or https URLs to another base. The
 * base is read from a system property on each call.
 */
package com.alvoria.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkUtil {

	private static final Pattern ORIGIN = Pattern.compile("^https?://[^/?#]+", Pattern.CASE_INSENSITIVE);

	/**
	 * 0 when offline, 1 on a mobile network, 2 on Wi-Fi.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service this gives no info, and the type is 0.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A known but not connected network also counts as offline.
		if (info == null || !info.isConnected())
			return 0;
		// Any connected type other than Wi-Fi, mobile or otherwise, gives 1.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == 2;
	}

	public static boolean isMobile(Context context) {
		return getNetworkType(context) == 1;
	}

	/**
	 * With the system property kx.api.base set (e.g. http://127.0.0.1:8080), an absolute http or
	 * https URL gets that base in place of its scheme, host and port; path and query stay.
	 */
	public static String resolveUrl(String url) {
		String base = System.getProperty("kx.api.base");
		// With no base set, or an empty one, the URL comes back unchanged; a null URL comes back
		// null.
		if (base == null || base.length() == 0 || url == null)
			return url;
		Matcher m = ORIGIN.matcher(url);
		// Relative URLs and other schemes do not match and stay unchanged.
		if (!m.find())
			return url;
		// The trailing slash is trimmed because the remainder already starts with "/" when there
		// is a path; a base "X/" with remainder "/a?b" gives "X/a?b".
		if (base.endsWith("/"))
			base = base.substring(0, base.length() - 1);
		return base + url.substring(m.end());
	}
}
