/*
 * When the dialog is cancelled, removes the activity's pending task from the queue, clears the
 * current user's current face info and runs the list's news check again.
 */
package com.alvoria.meike.activity;

import android.content.DialogInterface;

import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.UserManager;

class NewsHomeCancelListener implements DialogInterface.OnCancelListener {
	final NewsHomeActivity	owner;

	NewsHomeCancelListener(final NewsHomeActivity _owner) {
		super();
		owner = _owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		TaskQueue.getInstance().removeTask(owner.pendingAction);
		UserManager.getCurrentUser().getCurrentFaceInfo().clear();
		owner.listView.hasNews(owner);
	}
}
