/*
 * LinkedHashMap that evicts its eldest entry whenever a put leaves more than 40 entries; with
 * access order set, that is the least recently used one.
 */
package com.alvoria.meike.message.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

final class Lru40Map extends LinkedHashMap{
	Lru40Map(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > 40;
	}
}
