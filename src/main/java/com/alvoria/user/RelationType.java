/*
 * Maps the server's status value to the current user's relation with a listed person.
 */
package com.alvoria.user;

import com.alvoria.log.Sizable;

/**
 * How a listed person stands to the current user; size() is the server's "status" value.
 */
public enum RelationType implements Sizable {
	unknown(-1),
	stranger(1),
	myfriends(2),
	myrequest(3),
	requestme(4),
	myinvites(5),
	caninvite(6);

	final int value;

	RelationType(int value) {
		this.value = value;
	}

	public static RelationType fromValue(int value) {
		// Unlike Gender, this returns null for an unmatched value such as 0 or 7; it does not fall
		// back to unknown.
		return (RelationType) EnumLookup.findByValue(value, values());
	}

	@Override
	public int size() {
		return value;
	}
}
