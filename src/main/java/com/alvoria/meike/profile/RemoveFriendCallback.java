/*
 * On success, removes the entry at the owner's position from the header's avatar history list,
 * repaginates the adapter from that list and redraws it. An unsuccessful result shows the error; a
 * request failure does nothing.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class RemoveFriendCallback implements EngineListener {
	final AvatarItemClickListener owner;
	RemoveFriendCallback(AvatarItemClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			owner.header.historyItems.remove(owner.position);
			owner.header.avatarHistoryAdapter.setItems(owner.header.historyItems);
			owner.header.avatarHistoryAdapter.notifyDataSetChanged();
		} else {
			owner.header.activity.showError(result);
		}
	}
}
