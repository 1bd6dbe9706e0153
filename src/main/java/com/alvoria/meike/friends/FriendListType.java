/*
 * Four kinds of friend list: RECOMMAND, BUMP, SEARCH and FRIEND.
 */
package com.alvoria.meike.friends;

public enum FriendListType {
	RECOMMAND, BUMP, SEARCH, FRIEND
}
