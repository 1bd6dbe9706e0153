/*
 * Enumerates two friend sources, each with an int code; fromValue maps a code back through
 * EnumLookup, and size() returns it.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

public enum FriendSourceType implements Sizable {

	CONTACT(0),
	FRD_FRIEND(1);
	
	int value;
	
	FriendSourceType(int value) {
		this.value = value;
	}
	
	public static FriendSourceType fromValue(int value) {
		return (FriendSourceType) EnumLookup.findByValue(value, FriendSourceType.values());
	}
	
	@Override
	public int size() {
		return value;
	}
}
