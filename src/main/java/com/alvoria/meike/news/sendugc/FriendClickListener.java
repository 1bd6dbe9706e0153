/*
 * Forwards a tap on one friend row to the owner's selectListener as a pick of the friend bound at
 * construction.
 */
package com.alvoria.meike.news.sendugc;

import android.view.View;

import com.alvoria.meike.news.sendugc.compose.RowFriend;

class FriendClickListener implements View.OnClickListener {

	final ActivitySelectWithFriends owner;
	final RowFriend friend;
	FriendClickListener(ActivitySelectWithFriends owner, RowFriend friend) {
		this.owner = owner;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) {
		owner.selectListener.onPicked(friend);
	}
	
}
