/*
 * Turns sex codes into constants and back. Unknown codes map to UNKNOWN.
 */
package com.alvoria.user;

import com.alvoria.log.Sizable;

/**
 * A user's sex as the server sends it ("sex"); the code is also the index of the placeholder
 * avatars (0 male, 1 female).
 */
public enum Gender implements Sizable {
	MALE(0),
	FEMALE(1),
	UNKNOWN(-1);

	final int value;

	Gender(int value) {
		this.value = value;
	}

	/** An unknown code gives UNKNOWN, never null. */
	public static Gender fromCode(int code) {
		Gender gender = (Gender) EnumLookup.findByValue(code, values());
		// e.g. code 5 has no match and gives UNKNOWN; code -1 matches UNKNOWN directly.
		return gender == null ? UNKNOWN : gender;
	}

	/**
	 * Same as fromCode, so it never returns null either.
	 */
	public static Gender fromValue(int value) {
		return fromCode(value);
	}

	@Override
	public int size() {
		return value;
	}

	public int code() {
		return value;
	}

	public int getValue() {
		return value;
	}
}
