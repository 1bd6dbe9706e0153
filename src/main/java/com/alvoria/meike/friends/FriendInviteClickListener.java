/*
 * Click handler that toggles question index 1 for its friend row; taps are dropped while
 * adapter.scrolling is set.
 */
package com.alvoria.meike.friends;

import android.view.View;

import com.alvoria.user.Friend;

class FriendInviteClickListener implements View.OnClickListener {
	final FriendItemHolder owner;
	final int position;
	final Friend friend;
	
	FriendInviteClickListener(FriendItemHolder holder, int position, Friend friend){
		owner = holder;
		this.position = position;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.adapter.scrolling) {
			return;
		}
		owner.toggleQuestion(position, friend, 1);
	}
}
