/*
 * Lists the face kinds; the id is the number stored and sent for each.
 */
package com.alvoria.user;

import com.alvoria.log.Sizable;

/**
 * The two faces of an account: the real-name one and the fake-name one.
 */
public enum FaceType implements Sizable {
	NORMAL(0),
	FAKE_NAME_A(1);

	public final int id;

	FaceType(int id) {
		this.id = id;
	}

	/** Returns null for an unknown id. */
	public static FaceType fromId(int id) {
		// e.g. fromId(2) returns null, since only 0 and 1 exist.
		return (FaceType) EnumLookup.findByValue(id, values());
	}

	public int getId() {
		return id;
	}

	@Override
	public int size() {
		// size() returns the id, so EnumLookup matches constants on it.
		return id;
	}
}
