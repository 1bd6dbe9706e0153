/*
 * Flips the page's editing flag on each click and redraws the header, passing true to
 * updateHeader.
 */
package com.alvoria.meike.friends;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final FriendListPage owner;
	
	ToggleClickListener(FriendListPage owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.editing = !owner.editing;
		owner.updateHeader(true);		
	}
}
