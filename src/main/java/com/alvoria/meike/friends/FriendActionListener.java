/*
 * Click handler for a recommended friend's action button: a stranger's request is accepted, a
 * caninvite friend is sent a request, and any other relation does nothing.
 */
package com.alvoria.meike.friends;

import android.view.View;

import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

class FriendActionListener implements View.OnClickListener {
	final RecommendHolder owner;
	final RelationType relation;
	final Friend friend;
	
	FriendActionListener(RecommendHolder holder, RelationType relation,
			Friend friend){
		owner = holder;
		this.relation = relation;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) {
		// The relation is fixed when the listener is built, not read from the friend at click
		// time.
		if (relation == RelationType.stranger) {
			owner.acceptRequest(friend);
		} else if (relation == RelationType.caninvite){
			owner.requestFriend(friend);
		}
	}
}
