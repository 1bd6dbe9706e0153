/*
 * List adapter for ActivityFriendsSelect rows. A row is inflated from
 * item_friend_select_for_chatting only when no view is given, keeps its FriendSelectHolder in the
 * view tag, and on reuse is rebound to the friend at the new position.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.user.Friend;

class FriendSelectAdapter extends BaseListAdapter {
	final ActivityFriendsSelect activity;
	LayoutInflater inflater;

	public FriendSelectAdapter(ActivityFriendsSelect activity,
			AppContext app, Context context) {
		super(app, context);
		this.activity = activity;
		// Taken from the activity, which the holders also use to build their avatars.
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Friend friend = (Friend) getItem(position);
		FriendSelectHolder holder;
		View returnView;
		if (convertView == null) {
			returnView = inflater.inflate(R.layout.item_friend_select_for_chatting,
					null);
			holder = new FriendSelectHolder(this, returnView);
			returnView.setTag(holder);
		} else {
			returnView = convertView;
			// A recycled view already carries its holder, so child views are looked up only at
			// inflation.
			holder = (FriendSelectHolder) returnView.getTag();
		}
		holder.bind(friend, position);
		
		return returnView;
	}
}
