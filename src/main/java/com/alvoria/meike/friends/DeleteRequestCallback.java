package com.alvoria.meike.friends;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;

/**
 * Drops the invite from the pending invites, then either animates the row out or shows the error
 * and redraws.
 */
class DeleteRequestCallback implements EngineListener {
	
	final Friend friend;
	final int groupId;
	final FriendListAdapter2 adapter;
	
	DeleteRequestCallback(FriendListAdapter2 adapter, Friend friend, int groupId){
		this.adapter = adapter;
		this.friend = friend;
		this.groupId = groupId;
	}
	
	public void onFailure() {
		adapter.invitedFriends.remove(friend);
		adapter.notifyDataSetChanged();
	}
	public void onSuccess(EngineResult result) {
		adapter.invitedFriends.remove(friend);
		if(EngineResult.isSuccess(result)){
			adapter.removeItemWithAnimation(friend, groupId);
		}else{
			adapter.showToast(result);
			adapter.notifyDataSetChanged();
		}				
	}
}
