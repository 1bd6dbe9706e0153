/*
 * Handles the reply to one friend invite. A successful result marks the friend as myinvites,
 * appends its outside uid to the adapter's comma-separated selectedIds and calls removeFriend with
 * true. An error result is shown first, and both an error and a failure call removeFriend with
 * false.
 */
package com.alvoria.meike.sns;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

class FriendInviteCallback implements EngineListener 
{
	final InviteContactViewHolder holder;
	final Friend friend;
	
	FriendInviteCallback(InviteContactViewHolder holder, Friend friend) {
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
			friend.setStatus(RelationType.myinvites);
			// A comma goes only between ids: an empty buffer gets "a", and a later success makes
			// it "a,b".
			if (holder.adapter.selectedIds.length() == 0) {
				holder.adapter.selectedIds.append(friend.getOutUid());
			} else {
				holder.adapter.selectedIds
					.append(",").append(friend.getOutUid());
			}
			
			holder.adapter.removeFriend(friend, true);
		} else {
			holder.adapter.activity.showError(result);
			holder.adapter.removeFriend(friend, false);
		}
	}
}
