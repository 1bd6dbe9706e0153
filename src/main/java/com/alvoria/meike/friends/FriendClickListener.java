/*
 * Click handler that cancels the request for the friend captured at construction, through
 * RecommendHolder.cancelRequest.
 */
package com.alvoria.meike.friends;

import android.view.View;

import com.alvoria.user.Friend;

class FriendClickListener implements View.OnClickListener {
	final RecommendHolder owner;
	final Friend friend;
	
	FriendClickListener(RecommendHolder holder, Friend friend){
		owner = holder;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) {
		owner.cancelRequest(friend);
	}
}
