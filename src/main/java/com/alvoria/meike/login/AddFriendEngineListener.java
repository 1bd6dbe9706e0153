/*
 * Engine listener for the add-invited request: a reply with code 1 is only logged, and other codes
 * and failures are ignored.
 */
package com.alvoria.meike.login;

import android.util.Log;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class AddFriendEngineListener implements EngineListener {
	final InviteFriendsClickListener owner;
	
	AddFriendEngineListener(InviteFriendsClickListener listener)
	{
		this.owner = listener;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(EngineResult result) {
		if(result.code == 1) {
			Log.i("GuideInviteMeFriendDialog", "EngineAddFriend is SUCCESS");
		}	
	}
}
