/*
 * Handles a tap that accepts a friend request in an expanded request row. It removes the tagged
 * item from the shared list and collapses the row, notifies the owning holder, then queues an
 * agree call for that requester and news id.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.friends.api.AgreeFriend;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.UserManager;

class AddFriendClickListener implements View.OnClickListener{
	final ExpandToggleListener holder;
	
	AddFriendClickListener(ExpandToggleListener holder) {  
			this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		RequestListItem item = (RequestListItem) this.holder.getTag();
		this.holder.holder.messageState.items.remove(item);
		this.holder.collapse();
		
		this.holder.holder.handleAccepted(item, this.holder.holder.messageState.items);
		
		AgreeFriend agree = new AgreeFriend();
		// Unlike the accept listener, the acting face id sent here comes from the current user's
		// secondary face.
		agree.buildParamsWithNews(UserManager.getCurrentUser().getSecondaryFace().getFaceId(), item.fuid, item.newsId);
		TaskQueue.getInstance().addTask(agree, ActionType.friend_add);
		
	}
};
