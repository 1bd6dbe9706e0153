package com.alvoria.meike.views;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A linked map that keeps at most one entry: each put evicts the previous eldest entry.
 */
final class SingleEntryLinkedMap extends
LinkedHashMap {
	SingleEntryLinkedMap(int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// A second entry drops the eldest, so the one just put stays.
		return size() > 1;
	};
}
