/*
 * Reads one face group from the friend table on a background thread and, back on the UI thread,
 * puts it into the group cache. A null query result leaves the cache entry untouched.
 */
package com.alvoria.meike.friends;

import android.os.AsyncTask;

import com.alvoria.db.DatabaseManager;

import java.util.ArrayList;

class GroupLoadTask extends AsyncTask<Void, Void, ArrayList> {
	final int groupId;
	final FriendGroupCache owner;
	
	GroupLoadTask(FriendGroupCache owner, int groupId){
		this.owner = owner;
		this.groupId = groupId;
	}
	
	protected ArrayList fetchGroup(Void... params){
		return DatabaseManager.getFriendTable().queryFriends(groupId);
	}
	
	protected void applyGroup(ArrayList result){
		// Skipping null keeps an existing group from being replaced by nothing.
		if (result != null){
			owner.putGroup(result, groupId);
		}
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) {
		return fetchGroup(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		applyGroup(result);
	}
}
