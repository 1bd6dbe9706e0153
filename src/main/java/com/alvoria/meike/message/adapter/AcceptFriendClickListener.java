/*
 * Handles a tap that accepts a friend request in an expanded request row. It drops the row's item
 * from the shared list and collapses the row, lets the owning holder react, then queues an agree
 * call made with the current user's primary face.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.friends.api.AgreeFriend;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.UserManager;

class AcceptFriendClickListener implements View.OnClickListener{
	final ExpandToggleListener holder;
	
	AcceptFriendClickListener(ExpandToggleListener holder) {  
			this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		RequestListItem item = (RequestListItem) this.holder.getTag();
		// The item is removed before handleAccepted runs, so that call receives the already
		// shortened list.
		this.holder.holder.messageState.items.remove(item);
		this.holder.collapse();
		
		this.holder.holder.handleAccepted(item, this.holder.holder.messageState.items);
		
		AgreeFriend agree = new AgreeFriend();
		agree.buildParamsWithNews(UserManager.getCurrentUser().getPrimaryFace().getFaceId(), item.fuid, item.newsId);
		TaskQueue.getInstance().addTask(agree, ActionType.friend_add);
		
	}
};
