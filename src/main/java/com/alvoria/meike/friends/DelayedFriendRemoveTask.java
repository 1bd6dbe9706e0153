/*
 * Runnable that opens a friend row's yes/no question later: it marks the row as the adapter's
 * pending position, then has the holder show the question.
 */
package com.alvoria.meike.friends;

import com.alvoria.user.Friend;

class DelayedFriendRemoveTask implements Runnable {
	final FriendItemHolder owner;
	final int position;
	final Friend friend;
	final int index;
	
	DelayedFriendRemoveTask(FriendItemHolder holder, int position, Friend friend, int index){
		owner = holder;
		this.position = position;
		this.friend = friend;
		this.index = index;
	}
	
	@Override
	public void run() {
		// Set before showQuestion so the adapter already tracks this row as the open one.
		owner.adapter.pendingPosition = position;
		owner.showQuestion(friend, index);
	}
}
