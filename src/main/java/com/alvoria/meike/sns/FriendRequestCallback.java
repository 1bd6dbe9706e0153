/*
 * Handles the reply to one friend request. On success it marks the friend myrequest and calls
 * removeFriend with true. On an error result it shows the error first, and on any error or failure
 * it calls removeFriend with false. Unlike the invite callback, it records no id.
 */
package com.alvoria.meike.sns;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

class FriendRequestCallback implements EngineListener
{
	final InviteContactViewHolder holder;
	final Friend friend;

	FriendRequestCallback(InviteContactViewHolder holder, Friend friend) {
		this.holder = holder;
		this.friend = friend;
	}
	
	@Override
	public void onFailure() 
	{
		holder.adapter.removeFriend(friend, false);
	}

	@Override
	public void onSuccess(EngineResult result)
	{
		if (EngineResult.isSuccess(result)) {
			friend.setStatus(RelationType.myrequest);
			holder.adapter.removeFriend(friend, true);
		} else {
			holder.adapter.activity.showError(result);
			holder.adapter.removeFriend(friend, false);
		}
	}
};
