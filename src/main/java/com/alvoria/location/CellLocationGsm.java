/*
 * Reads the current GSM cell of the phone into a CellInfo, copying its cid and lac. MCC and MNC
 * are split from the network operator string. It returns null when there is no location, when cid
 * is not positive, or on any exception, including a failed cast on a non-GSM phone.
 */
package com.alvoria.location;

import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public class CellLocationGsm  implements LocationProvider {
    
    @Override
    public CellInfo locate(TelephonyManager telephonyManager){
    	CellInfo cellInfo = null;
    	try {
			GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
			if (location != null && location.getCid() > 0) {
				cellInfo = new CellInfo();
				cellInfo.setCid(location.getCid());
				cellInfo.setLac(location.getLac());
				
				String networkOperator = telephonyManager.getNetworkOperator();
		        // For example "12345" gives MCC "123" and MNC "45"; a three-character string gives
		        // an empty MNC.
		        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
		            cellInfo.setMcc(telephonyManager.getNetworkOperator().substring(0, 3));
		            cellInfo.setMnc(telephonyManager.getNetworkOperator().substring(3));            
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cellInfo;
    }
}
