/*
 * Handles the recommended-friends load. A successful result replaces the activity's items, leaves
 * them empty when the result has none, and shows refreshButton only for a total of 20 or more.
 * Every outcome ends with updateHeader.
 */
package com.alvoria.meike.friends;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class RecommandedFriendCallback implements EngineListener {
	final ActivityRecommandedFriend activity;
	
	RecommandedFriendCallback(ActivityRecommandedFriend activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.updateHeader();
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			activity.items.clear();
			if (result.getItems() != null) {
				activity.items.addAll(result.getItems());
			}
			activity.adapter.setItemsAndNotify(activity.items, true);
			// Example: a total of 19 hides the button and 20 shows it; a non-success result leaves
			// items and the button unchanged.
			if (result.getTotal() < 20){
				activity.refreshButton.setVisibility(View.GONE);
			} else {
				activity.refreshButton.setVisibility(View.VISIBLE);
			}
		}
		
		activity.updateHeader();
	}
}
