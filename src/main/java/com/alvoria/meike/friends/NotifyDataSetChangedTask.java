/*
 * Runnable that refreshes the adapter without closing a question, posted 300 ms after a hide.
 */
package com.alvoria.meike.friends;

class NotifyDataSetChangedTask implements Runnable {
	final FriendListAdapter2 owner;
	
	NotifyDataSetChangedTask(FriendListAdapter2 adapter){
		owner = adapter;
	}
	
	@Override
	public void run() {
		owner.notifyDataSetChangedNow();
	}
}
