/*
 * Handles the reply to an invite request for one row. On any reply the friend is first dropped
 * from the adapter's requestedFriends, so the redraw that follows no longer treats the row as
 * busy. A successful result animates the row out of its group, and a failed one shows its message
 * and redraws.
 */
package com.alvoria.meike.friends;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;

class InviteRequestCallback implements EngineListener {
	
	final Friend friend;
	final int groupId;
	final FriendListAdapter2 adapter;
	
	InviteRequestCallback(FriendListAdapter2 adapter, Friend friend, int groupId){
		this.adapter = adapter;
		this.friend = friend;
		this.groupId = groupId;
	}
	
	/**
	 * A transport failure only redraws, so the row stays in the list.
	 */
	public void onFailure() {
		adapter.requestedFriends.remove(friend);
		adapter.notifyDataSetChanged();
	}
	public void onSuccess(EngineResult result) {
		adapter.requestedFriends.remove(friend);
		if(EngineResult.isSuccess(result)){
			adapter.removeItemWithAnimation(friend, groupId);
		}else{
			adapter.showToast(result);
			adapter.notifyDataSetChanged();
		}				
	}
}
