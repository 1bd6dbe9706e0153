/*
 * Receives onReady when cached entries and a positive count exist, else onEmpty.
 */
package com.sydedex.mapapi;

interface CacheListener {
	public void onEmpty();

	public void onReady();
}
