/*
 * Handles the reply to a move request for one row, in the same way as the other request callbacks.
 * The friend leaves requestedFriends before any redraw. A successful result animates the row out
 * of its current group, while a failed result toasts its message and redraws the row in place.
 */
package com.alvoria.meike.friends;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;

class MoveRequestCallback implements EngineListener {
	
	final Friend friend;
	final int groupId;
	final FriendListAdapter2 adapter;
	
	MoveRequestCallback(FriendListAdapter2 adapter, Friend friend, int groupId){
		this.adapter = adapter;
		this.friend = friend;
		this.groupId = groupId;
	}
	
	/**
	 * A transport failure redraws the row without a toast.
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
