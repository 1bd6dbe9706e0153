/*
 * Engine listener for the friend list request: on code 1 it appends the returned items to the
 * activity's friends and refreshes the adapter; failures leave the list unchanged.
 */
package com.alvoria.meike.login;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class FriendListCallback implements EngineListener {
	final GuideInviteMeFriendActivity activity;
	
	FriendListCallback(GuideInviteMeFriendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {	
	}

	@Override
	public void onSuccess(EngineResult result) {
		if(result.code == 1) {
			// addAll appends, so any entries already in the list are kept.
			activity.friends.addAll(result.getItems());
			activity.adapter.notifyDataSetChanged();
		}
	}

}
