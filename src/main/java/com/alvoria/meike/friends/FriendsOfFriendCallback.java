/*
 * Engine callback for a friends-of-friend request that writes straight into the activity's items
 * list and adapter.
 */
package com.alvoria.meike.friends;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

/**
 * Fills the friends-of-friend list, or shows a failed result's error; either way the spinner goes.
 */
class FriendsOfFriendCallback implements EngineListener {
	
	final ActivityFriendsOfFriend activity;
	
	FriendsOfFriendCallback(ActivityFriendsOfFriend activity){
		this.activity = activity;
	}
	/**
	 * A transport failure only hides the spinner; the list and any error display are left
	 * unchanged.
	 */
	public void onFailure(){
		activity.progressBar.setVisibility(View.GONE);
	}
	
	public void onSuccess(EngineResult result) {
		if (result.isSuccess(result)){
			
			// The list is cleared before copying, so a successful reply with null or no items
			// leaves it empty rather than stale.
			activity.items.clear();
			if (result.getItems() != null){
				activity.items.addAll(result.getItems());
			}
			activity.adapter.setItemsAndNotify(activity.items, true);
		} else {
			activity.showError(result);
		}
		activity.progressBar.setVisibility(View.GONE);
	}
}
