/*
 * Removes a friend from the adapter once an animation ends, instead of removing it at once.
 */
package com.alvoria.meike.friends;

import com.alvoria.meike.views.animation.AnimationListener;
import com.alvoria.user.Friend;

class DelayedMoveTask extends AnimationListener{
	final FriendListAdapter2 adapter;
	final int position;
	final Friend friend;
	final int groupId;
	
	DelayedMoveTask(FriendListAdapter2 adapter, int position, Friend friend, int groupId){
		this.adapter = adapter;
		this.position = position;
		this.friend = friend;
		this.groupId = groupId;
	}
	@Override
	public void onAnimationEnd(){
		adapter.removeFriend(position, friend, groupId);
	}
}
