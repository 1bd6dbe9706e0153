/*
 * Keeps the owner activity's selectedFriends list, its avatar strip and its section list in step.
 * onRemoved selects a friend and onPicked deselects one, and each change ends with a list refresh.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.compose.RowFriend;

class FriendSelectCallback extends ItemCallback {
	
	final ActivitySelectWithFriends activity;
	
	FriendSelectCallback(ActivitySelectWithFriends context) {
		this.activity = context;
	}
	
	public void selectFriend(RowFriend friend) {
		// The limit is 20: with 19 selected, one more is added; at 20, every further call only
		// shows the toast, even for a friend already chosen.
		if (activity.selectedFriends.size() < 20) {
			int existing = activity.selectedFriends.indexOf(friend);
			// A friend already in the list is not added twice, but its avatar is still toggled.
			if (-1 == existing) {
				activity.selectedFriends.add(friend);
			}
			activity.toggleAvatar(friend);
			activity.sectionAdapter.notifyDataSetChanged();
		} else {
			activity.showToast(activity.getString(R.string.err_tip_max_selected_friend, 20));
			activity.sectionAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPicked(Object item) {
		RowFriend friend = (RowFriend)item;
		deselectFriend(friend);
	}
	
	public void deselectFriend(RowFriend friend) {
		// Removing a friend who is not in the list leaves the list unchanged, but the avatar is
		// still toggled.
		activity.selectedFriends.remove(friend);
		activity.toggleAvatar(friend);
		activity.sectionAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRemoved(Object item) {
		RowFriend friend = (RowFriend)item;
		selectFriend(friend);
	}
}
