/*
 * Receives task queue messages on the thread it was created on and turns them into indicator
 * updates. Update messages show the running animation, removed messages recheck the queue, and
 * start messages force a full recheck. Every message is logged first.
 */
package com.alvoria.meike.data.adapter;

import android.os.Handler;
import android.os.Message;

import com.alvoria.log.Logger;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;

class TaskQueueHandler extends Handler {
	final TaskQueueIndicator owner;

	TaskQueueHandler(TaskQueueIndicator item) {
		super();
		owner = item;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.obj != null)
				Logger.debug("Component", "msg:" + msg.what + "," + msg.arg1 + ","
						+ ((Task) msg.obj).describe());
			else
				Logger.debug("Component", "msg:" + msg.what + "," + msg.arg1);
		}
		// The checks are ordered, so a message that matches several of them takes only the first
		// branch.
		if (TaskQueue.isUpdateMessage(msg)) {
			owner.showRunning();
		} else if (TaskQueue.isRemovedMessage(msg)) {
			owner.refreshState(false);
		} else if (TaskQueue.isStartMessage(msg)) {
			owner.refreshState(true);
		}
		super.handleMessage(msg);
	}
}
