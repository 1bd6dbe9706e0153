// Stand-in for the map SDK's LocationData: holds LocationRecord, one cell location seen by the phone.
package com.sydedex.mapapi;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

class LocationData {
	static class LocationRecord {
		String operator;
		CellLocation cell;
		double lat;
		double lng;

		LocationRecord() {
		}

		LocationRecord(TelephonyManager telephony, CellLocation cell, double lat, double lng) {
			this.operator = telephony.getNetworkOperator();
			this.cell = cell;
			this.lat = lat;
			this.lng = lng;
		}
	}
}
