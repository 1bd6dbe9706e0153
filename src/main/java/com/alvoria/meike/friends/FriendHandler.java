/*
 * Handler that passes messages accepted by TaskQueue.isTaskMessage to
 * LoadStatusTracker.refreshStatus and leaves all others to Handler's default handling.
 */
package com.alvoria.meike.friends;

import android.os.Handler;
import android.os.Message;

import com.alvoria.meike.task.TaskQueue;

class FriendHandler extends Handler {
	final LoadStatusTracker owner;
	
	FriendHandler(LoadStatusTracker tracker){
		owner = tracker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (TaskQueue.isTaskMessage(msg)){
			owner.refreshStatus(msg);
		} else {
			super.handleMessage(msg);
		}
	}
}
