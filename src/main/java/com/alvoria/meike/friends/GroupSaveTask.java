/*
 * Writes a face group's friend list to the friend table on a background thread. When notifyChanges
 * is set, it then marks the Friend cache type changed for that group.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.os.AsyncTask;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;

import java.util.ArrayList;

class GroupSaveTask extends AsyncTask<Void, Void, Void>{
	/**
	 * The same list object that setGroup placed in the cache map, read here later on the
	 * background thread.
	 */
	final ArrayList list;
	final int groupId;
	final Context context;
	/**
	 * True when the load callback stores a fresh server list; it decides whether other cache users
	 * hear of the change.
	 */
	final boolean notifyChanges;
	final FriendGroupCache owner;
	
	GroupSaveTask(FriendGroupCache owner, int faceId, ArrayList list, boolean notifyChanges, Context context){
		this.owner = owner;
		this.groupId = faceId;
		this.list = list;
		this.notifyChanges = notifyChanges;
		this.context = context;
	}
	
	protected Void saveGroup(Void... params){
		DatabaseManager.getFriendTable().saveFriends(groupId, list);
		if (notifyChanges){
			CacheManager.getInstance(context).markChanged(CacheType.Friend, groupId);				
		}
		return null;
	}
	
	@Override
	protected Void doInBackground(Void... params) {			
		return saveGroup(params);
	}
}
