/*
 * FriendListAdapter2 reports each removed friend here: onRequested for question 0, otherwise
 * onInvited.
 */
package com.alvoria.meike.friends;

import com.alvoria.user.Friend;

public interface FriendActionCallback {
	void onRequested(Friend friend);
	void onInvited(Friend friend);
}
