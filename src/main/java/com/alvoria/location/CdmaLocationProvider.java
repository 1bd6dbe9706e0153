/*
 * Reads the current CDMA cell of the phone into a CellInfo, taking the base station id as cid and
 * the network id as lac. It returns null when there is no cell location, when the base station id
 * is not positive, or when any exception is thrown, such as the cast failing on a non-CDMA phone.
 */
package com.alvoria.location;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;

public class CdmaLocationProvider implements LocationProvider {

	@Override
	public CellInfo locate(TelephonyManager telephonyManager) {
		CellInfo cellInfo = null;
		try {
			CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
			if (location != null && location.getBaseStationId() > 0) {
				cellInfo = new CellInfo();
				cellInfo.setCid(location.getBaseStationId());
				cellInfo.setLac(location.getNetworkId());
				String networkOperator = telephonyManager.getNetworkOperator();
		        // Operator strings shorter than three characters leave MCC and MNC unset here.
		        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
		            cellInfo.setMcc(telephonyManager.getNetworkOperator().substring(0, 3));
		            cellInfo.setMnc(telephonyManager.getNetworkOperator().substring(3));            
		        }
		        // This runs after the operator split, so the final MNC is always the CDMA system
		        // id.
		        cellInfo.setMnc(String.valueOf(location.getSystemId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cellInfo;
	}

}
