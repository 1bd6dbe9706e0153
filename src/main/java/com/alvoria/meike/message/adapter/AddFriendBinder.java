/*
 * Lets a list row redraw its add-friend control from the shared list state.
 */
package com.alvoria.meike.message.adapter;

import com.alvoria.meike.message.ItemListState;

/**
 * A row whose add-friend slot is rebound on each refresh tick.
 */
public interface AddFriendBinder {
	void bindAddFriend(ItemListState state);
}
