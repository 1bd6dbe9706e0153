/*
 * Handles a tap that ignores a friend request in an expanded row. It removes the tagged item from
 * the shared list and collapses the row, then calls the holder's handleAccepted with the shortened
 * list, as the accept listeners do. Finally it queues an ignore request for that requester and
 * news id.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.IgnoreFriendRequest;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.TaskQueue;

class IgnoreRequestClickListener implements View.OnClickListener{
	final ExpandToggleListener holder;
	
	IgnoreRequestClickListener(ExpandToggleListener holder) {  
			this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		RequestListItem item = (RequestListItem) this.holder.getTag();
		
		this.holder.holder.messageState.items.remove(item);
		this.holder.collapse();
		
		this.holder.holder.handleAccepted(item, this.holder.holder.messageState.items);
		IgnoreFriendRequest req = new IgnoreFriendRequest();
        req.buildParamsWithNewsId(item.fuid, item.newsId);
        TaskQueue.getInstance().addTask(req, ActionType.friend_ignore);
	}
}
