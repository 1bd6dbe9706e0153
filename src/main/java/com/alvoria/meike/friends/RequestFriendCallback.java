/*
 * Handles the result of requesting a recommended friend. A successful result sets the friend's
 * status to myrequest, and any other result is shown as an error. On every outcome, failure
 * included, the friend leaves adapter.selected and the list refreshes.
 */
package com.alvoria.meike.friends;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

class RequestFriendCallback implements EngineListener {
	final RecommendHolder owner;
	final Friend friend;
	
	RequestFriendCallback(RecommendHolder holder, Friend friend){
		owner = holder;
		this.friend = friend;
	}
	
	@Override
	public void onFailure() {
		owner.adapter.selected.remove(friend);
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			friend.setStatus(RelationType.myrequest);
		} else {
			owner.adapter.activity.showError(result);
		}
		owner.adapter.selected.remove(friend);
		owner.adapter.notifyDataSetChanged();
	}
}
