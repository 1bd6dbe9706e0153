/*
 * Notified with the previous and new FriendStatus when a profile's friendship state changes.
 */
package com.alvoria.meike.profile;

public interface FriendStatusChangeListener {
	public void onStatusChanged(FriendStatus oldStatus, FriendStatus newStatus);
}
