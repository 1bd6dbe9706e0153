/*
 * Maps a stored int back to an enum constant through the Sizable size() value.
 */
package com.alvoria.user;

import com.alvoria.log.Sizable;

/**
 * Finds the enum constant whose size() is a stored value.
 */
public final class EnumLookup {

	private EnumLookup() {
	}

	/** Returns null when no constant has the value. */
	public static Sizable findByValue(int value, Sizable[] values) {
		// Scans in array order, so if two constants share a value the first one wins; the array
		// and its elements must not be null.
		for (Sizable s : values) {
			if (s.size() == value) {
				return s;
			}
		}
		return null;
	}
}
