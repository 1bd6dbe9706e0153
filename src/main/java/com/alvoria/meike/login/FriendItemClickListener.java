/*
 * List item handler that toggles the tapped friend's selection and redraws the list.
 */
package com.alvoria.meike.login;

import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final GuideInviteMeFriendActivity activity;
	
	FriendItemClickListener(GuideInviteMeFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions at or beyond the current list size, so it never calls get on a missing
		// index.
		if(activity.friends.size() > 0 && position < activity.friends.size()){
			// selected holds 0 or 1, so 1 - selected flips it: 0 becomes 1 and 1 becomes 0.
			activity.friends.get(position).selected = 1 - activity.friends.get(position).selected; 
			activity.adapter.notifyDataSetChanged();
		}
	}

}
