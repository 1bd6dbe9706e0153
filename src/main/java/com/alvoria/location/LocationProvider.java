/*
 * Interface whose locate(TelephonyManager) returns the current cell, or null.
 */
package com.alvoria.location;

import android.telephony.TelephonyManager;

public interface LocationProvider {

	public CellInfo locate(TelephonyManager telephonyManager);
	
}
