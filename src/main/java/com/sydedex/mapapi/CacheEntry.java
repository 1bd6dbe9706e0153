/*
 * Serializable cache record: four texts, a selection weight and a priority.
 */
package com.sydedex.mapapi;

import java.io.Serializable;

class CacheEntry implements Serializable {
	
	String text1;
	String text2;
	String text3;
	String text4;
	int weight = 1;
	int priority = 9;
}
