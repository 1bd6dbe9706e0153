/*
 * LinkedHashMap that evicts its eldest entry whenever a put leaves more than 20 entries, whatever
 * initial capacity the constructor was given.
 */
package com.alvoria.meike.message.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

final class Lru20Map extends LinkedHashMap{
	Lru20Map(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > 20;
	}
}
