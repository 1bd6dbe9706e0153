/*
 * Completes moving the profile's friend into another group after MoveFriendDialogListener sends
 * the request. On success it updates FriendGroupCache and swaps the header's friendFace and
 * friendType, so the next question offers the reverse move, then shows a success message. An
 * unsuccessful result shows the error and a failure message, and a request failure only hides the
 * question.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.FriendGroupCache;
import com.alvoria.user.FaceType;
import com.alvoria.user.Friend;

class MoveFriendCallback implements EngineListener {
	final MoveFriendDialogListener dialog;
	final int group;
	MoveFriendCallback(MoveFriendDialogListener dialog, int group) {
		this.dialog = dialog;
		this.group = group;
	}
	
	@Override
	public void onFailure() {
		dialog.listener.header.moveFriendQuestion.hideAnimated(false);
	}

	@Override
	public void onSuccess(EngineResult result) {
		if (EngineResult.isSuccess(result)) {
			// The header's actor must be a Friend for this cast.
			FriendGroupCache.getInstance().moveFriend((Friend)dialog.listener.header.actor, group);
			
			FaceType t = dialog.listener.header.friendFace;
			dialog.listener.header.friendFace = dialog.listener.header.friendType;
			dialog.listener.header.friendType = t;
			
			dialog.listener.header.moveFriendQuestion.showSuccess(dialog.listener.header.context.getString(R.string.profile_move_friend_success));
		} else {
			dialog.listener.header.activity.showError(result);
			dialog.listener.header.moveFriendQuestion.showFailed(dialog.listener.header.context.getString(R.string.profile_move_friend_failed));
		}
	}
}
