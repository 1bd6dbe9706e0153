/*
 * Serializable holder for one cell's cid, lac, mcc and mnc, filled by the location providers and
 * stored in ScanResultCache.
 */
package com.alvoria.location;

import java.io.Serializable;

public class CellInfo implements Serializable {

	/**
	 * Zero until set; providers only set it to a positive id.
	 */
	private int cid;
	private String mcc;
	private int lac;
	private String mnc;
	
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public int getLac() {
		return lac;
	}
	public void setLac(int lac) {
		this.lac = lac;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public String getMcc() {
		return mcc;
	}
	public String getMnc() {
		return mnc;
	}

	
	
}
