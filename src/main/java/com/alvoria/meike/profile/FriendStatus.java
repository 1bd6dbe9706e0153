/*
 * Friendship state between the viewer and a profile owner. Each constant is tied to the integer
 * found in profile JSON; fromValue maps that integer back, and size returns it.
 */
package com.alvoria.meike.profile;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

public enum FriendStatus implements Sizable {
	unknown(-1),
	self(0),
	strange(1),
	normalfriend(2),
	requesting(3),
	requested(4);
	
	int value;
	
	private FriendStatus(int value) {
		this.value = value;
	}
	
	public static FriendStatus fromValue(int value) {
		return (FriendStatus) EnumLookup.findByValue(value, values());
	}

	@Override
	public int size() {
		return value;
	}
}
