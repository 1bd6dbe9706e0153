/*
 * Click handler for one friend row. When built with sendRequest, it asks the holder to send a
 * friend request. Otherwise it forwards to onInviteClick only when the relation is caninvite; any
 * other relation makes the click do nothing.
 */
package com.alvoria.meike.sns;

import android.view.View;

import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

/**
 * 好友被点击后的监听器
 * 
 *
 */
class FriendClickListener implements View.OnClickListener 
{
	final InviteContactViewHolder holder;
	final boolean sendRequest;
	final Friend friend;
	final RelationType relationType;
	
	FriendClickListener(InviteContactViewHolder holder, boolean sendRequest, 
			Friend friend, RelationType relationType) 
	{
		this.holder = holder;
		this.sendRequest = sendRequest;
		this.friend = friend;
		this.relationType = relationType;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (sendRequest) {
			holder.sendFriendRequest(friend);
		} else {
			if (relationType == RelationType.caninvite) {
				holder.onInviteClick(friend);
			}
		}
	}
}
