// Stand-in for the map SDK's CacheSnapshot: the answer CacheManager takes its entries and stats from.
package com.sydedex.mapapi;

import java.util.ArrayList;

class CacheSnapshot {
	ArrayList<CacheEntry> entries;
	CacheStats stats;
}
