/*
 * Runnable that makes the outer listener's owner adapter send its request for a given position,
 * friend and index. It then refreshes the adapter at once, so the list redraws after the request
 * call returns.
 */
package com.alvoria.meike.friends;

import com.alvoria.user.Friend;

class FriendUpdateTask implements Runnable {
	final FriendDeleteConfirmListener outer;
	final int position;
	final Friend friend;
	final int index;

	FriendUpdateTask(FriendDeleteConfirmListener outer, int position,
			Friend friend, int index) {
		this.outer = outer;
		this.position = position;
		this.friend = friend;
		this.index = index;
	}

	@Override
	public void run() {
		outer.owner.adapter.sendRequest(position, friend, index);
		outer.owner.adapter.notifyDataSetChangedNow();
	}
}
