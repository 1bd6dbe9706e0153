/*
 * Keeps one shared in-memory map from face id to that face's friend list, backed by the friend
 * table in the database. When the single instance is first created, it starts background loads for
 * the current user's first and second face ids. Those groups show up in the map only after their
 * tasks finish, so getGroup can return null until then. setGroup saves in the background.
 * moveFriend and removeFriend change the map and write to the database at once, on the caller's
 * thread.
 */
package com.alvoria.meike.friends;

import android.content.Context;

import com.alvoria.db.DatabaseManager;
import com.alvoria.user.FaceType;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FriendGroupCache {
	/**
	 * Keys are face ids boxed as Integer, and values are ArrayLists of Friend; a missing key means
	 * the group was never loaded or set.
	 */
	private final HashMap friendGroups = new HashMap();
	private static FriendGroupCache instance = null;

	/**
	 * Groups load only when a user is signed in; otherwise the map starts empty until something
	 * calls setGroup or putGroup.
	 */
	private FriendGroupCache(){
		if(UserManager.getCurrentUser() != null){
			loadGroupAsync(UserManager.getCurrentUser().getFirstFaceId());
			loadGroupAsync(UserManager.getCurrentUser().getSecondFaceId());			
		}
	}
	
	public static FriendGroupCache getInstance(){
		if(instance == null){
			instance = new FriendGroupCache();
		}
		return instance;
	}
	
	/**
	 * Looks in the group for the face id of the given type and matches on uid, not identity; a
	 * null actor yields null.
	 */
	private Friend findFriendIn(KxActor actor, FaceType type){
		if (actor == null){
			return null;
		}
		ArrayList friends = getGroup(UserManager.getCurrentUser().getFaceId(type));
		if (friends != null){
			Iterator i = friends.iterator();
			while(i.hasNext()){
				Friend friend = (Friend) i.next();
				if (friend.getUid() == actor.getUid()){
					return friend;
				}
			}
		}
		return null;
	}
	
	private void saveGroupAsync(Context ctx, ArrayList list, int faceId, boolean notifyChanges){
		GroupSaveTask task = new GroupSaveTask(this, faceId, list, notifyChanges, ctx);
		task.execute();
	}
	
	private void loadGroupAsync(int faceId){
		// Face ids of zero or below are skipped, so no task starts for a face the user lacks.
		if (faceId > 0){
			GroupLoadTask task = new GroupLoadTask(this, faceId);
			task.execute();
		}
	}
	
	/**
	 * Tries the face types in FaceType.values() order and returns the first uid match, so a friend
	 * listed under two faces is found under the earlier type.
	 */
	public Friend findFriend(KxActor actor){	
		for (FaceType type : FaceType.values()){
			Friend friend = findFriendIn(actor, type);
			if (friend != null){
				return friend;
			}
		}
		return null;
	}
	
	public synchronized ArrayList getGroup(int faceId){
		return (ArrayList) friendGroups.get(faceId);
	}

	/**
	 * The map changes immediately, and the database write and change notice happen later on a
	 * background thread.
	 */
	public void setGroup(Context ctx, ArrayList list, int faceId, boolean notifyChanges){
		friendGroups.put(faceId, list);
		saveGroupAsync(ctx, list, faceId, notifyChanges);
	}
	
	/**
	 * For example, a friend with faceId2 3 moved to 5 leaves group 3, gets faceId2 5, is appended
	 * to group 5 (created if absent) and is saved under face 5.
	 */
	public void moveFriend(Friend info, int destFaceId) {
		int srcFaceId = info.getFaceId2();
		if(srcFaceId == destFaceId){
			return;
		}
		ArrayList oldGroup = getGroup(srcFaceId);
		ArrayList newGroup = getGroup(destFaceId);
		if(oldGroup != null){
			oldGroup.remove(info);
			friendGroups.put(srcFaceId, oldGroup);
		}
		if(newGroup == null){
			newGroup = new ArrayList();
		}
		info.setFaceId2(destFaceId);
		// Removing before adding keeps the friend from appearing twice and places it at the end of
		// the list.
		newGroup.remove(info);
		newGroup.add(info);
		friendGroups.put(destFaceId, newGroup);
		DatabaseManager.getFriendTable().saveFriend(info, destFaceId);
	}
	
	public synchronized void putGroup(ArrayList friends, int faceId){
		friendGroups.put(faceId, friends);
	}
	
	public int getGroupSize(int faceId){
		ArrayList friends = getGroup(faceId);
		if (friends == null){
			return 0;
		} else {
			return friends.size();
		}
	}
	/**
	 * The database row is deleted by uid even when the group is not cached.
	 */
	public void removeFriend(Friend info, int faceId){
		ArrayList friends = this.getGroup(faceId);
		if (friends != null){
			friends.remove(info);
			friendGroups.put(faceId, friends);
		}
		DatabaseManager.getFriendTable().deleteByFuid(info.getUid());
	}
}
