/*
 * Holds one cached tile's index record: its numeric sort key, its string key, and the byte offset
 * and length of its data in the data file.
 */
package com.sydedex.mapapi;

import java.io.Serializable;

class IndexEntry implements Serializable {
	public long sortKey = 0;
	public int offset = 0;
	public int length = 0;
	public String key = "";
}
