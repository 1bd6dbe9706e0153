/*
 * Handles the result of removing a recommended friend. A successful result takes the friend out of
 * adapter.items, and any other result is shown as an error. On every outcome, failure included,
 * the friend leaves adapter.selected and the list refreshes.
 */
package com.alvoria.meike.friends;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;

class RemoveFriendCallback implements EngineListener {
	final RecommendHolder owner;
	final Friend friend;
	
	RemoveFriendCallback(RecommendHolder holder, Friend friend){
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
			owner.adapter.items.remove(friend);
		} else {
			owner.adapter.activity.showError(result);
		}
		owner.adapter.selected.remove(friend);
		owner.adapter.notifyDataSetChanged();
	}
}
