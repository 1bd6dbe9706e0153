/*
 * Handles answers to a friend row's yes/no question. A plain answer closes the question. An answer
 * with state marks the pending row's friend as invited or requested, closes the question, and 300
 * ms later posts a FriendUpdateTask with that row and friend.
 */
package com.alvoria.meike.friends;

import android.util.Log;

import com.alvoria.meike.views.YesnoListener;
import com.alvoria.meike.views.YesnoQuestionView;
import com.alvoria.meike.views.YesnoState;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;

class FriendDeleteConfirmListener implements YesnoListener {
	final FriendItemHolder owner;

	FriendDeleteConfirmListener(FriendItemHolder holder) {
		owner = holder;
	}

	@Override
	public void onAnswer(YesnoQuestionView ansView, int position) {
		owner.hideQuestion();
		// -1 tells the adapter that no question is open.
		owner.adapter.pendingPosition = -1;
	}

	@Override
	public void onAnswerWithState(YesnoQuestionView ansView, int position,
			YesnoState state) {
		Log.i("hf", "confirm:" + position + "," + owner.adapter.pendingPosition);
		synchronized (owner.adapter.items) {
			// Copied before hideQuestion so the task still gets the row even if pendingPosition
			// changes.
			int choicePosition = owner.adapter.pendingPosition;
			// When the value is out of range, such as -1 with no question open, the list is only
			// refreshed.
			if (owner.adapter.pendingPosition >= 0 && 
					owner.adapter.pendingPosition < owner.adapter.items.size()) {
				Friend friend = (Friend) owner.adapter.items.get(owner.adapter.pendingPosition);
				// Pending invites go to invitedFriends and all other statuses to requestedFriends;
				// containsFriend checks both lists.
				if (friend.getStatus() == RelationType.myinvites){
					owner.adapter.invitedFriends.add(friend);
				} else {
					owner.adapter.requestedFriends.add(friend);
				}
				
				owner.hideQuestion();
				
				owner.adapter.handler.postDelayed(new FriendUpdateTask(this, choicePosition, friend, position), 300);
			} else {
				owner.adapter.notifyDataSetChanged();
			}
		}
	}
}
