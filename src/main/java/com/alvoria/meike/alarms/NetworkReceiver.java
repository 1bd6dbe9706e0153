package com.alvoria.meike.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.net.NetworkUtil;

/**
 * On connectivity changes: once a network is back, the uploads that failed are tried again.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkUtil.getNetworkType(context) > 0) {
			TaskQueue queue = TaskQueue.getInstance();
			for (Object task : queue.getTasksOf(ActionType.values())) {
				queue.retryFailedTask((Task) task);
			}
		}
	}
}
