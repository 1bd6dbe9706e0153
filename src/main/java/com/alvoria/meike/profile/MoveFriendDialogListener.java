/*
 * Answers the move-friend question view. A plain answer, or an answer given after a success or
 * failure state, just hides the question. Otherwise the target group id is taken from the current
 * user's face for the header's friendType. An AdjustFriend request is then sent for the actor, and
 * the view shows loading until MoveFriendCallback reports back.
 */
package com.alvoria.meike.profile;

import com.alvoria.meike.friends.api.AdjustFriend;
import com.alvoria.meike.views.YesnoListener;
import com.alvoria.meike.views.YesnoQuestionView;
import com.alvoria.meike.views.YesnoState;
import com.alvoria.user.UserManager;

class MoveFriendDialogListener implements YesnoListener {
	final ProfileButtonListener listener;
	MoveFriendDialogListener(ProfileButtonListener listener) {
		this.listener = listener;
	}
	@Override
	public void onAnswer(YesnoQuestionView view, int answer) {
		listener.header.moveFriendQuestion.hideAnimated(false);
	}

	@Override
	public void onAnswerWithState(YesnoQuestionView view, int answer, YesnoState state) {
		if (state == YesnoState.SUCCESS || state == YesnoState.FAILED) {
			listener.header.moveFriendQuestion.hideAnimated(false);
			return;
		}

		AdjustFriend request = new AdjustFriend();
		int group = UserManager.getCurrentUser().getFaceIdOf(listener.header.friendType).getFaceId();
		request.buildParams(listener.header.actor.getUid(), group);
		request.requestAsyncSimple(listener.header.context, new MoveFriendCallback(this, group));
		listener.header.moveFriendQuestion.showLoading();
	}
}
