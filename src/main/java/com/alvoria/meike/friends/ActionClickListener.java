/*
 * Forwards every click on the view it is attached to straight to the owning page's openRecommend
 * call.
 */
package com.alvoria.meike.friends;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final FriendListPage owner;
	
	ActionClickListener(FriendListPage owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.openRecommend();
	}
}
