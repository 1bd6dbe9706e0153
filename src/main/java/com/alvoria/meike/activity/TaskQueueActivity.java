/*
 * Connects an activity's pulled task queue view to the shared TaskQueue. When the layout has the
 * queue view, setContentView registers the activity's handler for the default task types.
 * handleTaskMessage turns task messages into hook calls and view refreshes. onDestroy removes the
 * handler again under the same condition.
 */
package com.alvoria.meike.activity;

import android.os.Message;
import android.widget.ImageView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.footprint.NewsViewHelper;
import com.alvoria.meike.news.footprint.TaskQueueAvatarHolder;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.meike.views.PulledTaskQueueView;
import com.alvoria.user.UserManager;

public class TaskQueueActivity extends KXDownloadPicActivity {

	/**
	 * These types are both registered with the queue and shown in the queue view; as a static
	 * field, they are shared by every instance.
	 */
	public static ActionType[] defaultTaskTypes = {
			ActionType.multi_pics,
			ActionType.add_action,
			ActionType.add_comment
	};
	
	private PulledTaskQueueView taskQueueView;
	private ImageView coverImageView;

	protected void onTaskFinished(Task f) {}
	
	protected void onTaskProgress(Task t) {}
	
	protected void onTaskFailed(Task t) {}

	@Override
	protected boolean handleTaskMessage(Message msg) {
		if (TaskQueue.isTaskMessage(msg)) {
			Task footprintTask = (Task) msg.obj;
			
			if (TaskQueue.isFinishedMessage(msg)) {
				// A finished top-level task goes to the hook before it is removed from the queue;
				// a finished task that is not top-level only refreshes the view.
				if (footprintTask.isTopLevel()) {
					onTaskFinished(footprintTask);
					// 完成后移除该任务
					TaskQueue.getInstance().removeTask(footprintTask);
				} else {
					taskQueueView.setTasks(this, defaultTaskTypes);
				}
			} else {
				// A new-task message calls onTaskProgress, an other-status message calls
				// onTaskFailed, and the view is refreshed in both cases.
				if (TaskQueue.isNewTaskMessage(msg)) {
					onTaskProgress(footprintTask);
				} else if (TaskQueue.isOtherStatusMessage(msg)) {
					onTaskFailed(footprintTask);
				}
				taskQueueView.setTasks(this, defaultTaskTypes);
			}
		}
		// Every message, task or not, still goes to the superclass, and its result is returned.
		return super.handleTaskMessage(msg);
	}
	
	protected void refreshCoverImage() {
		if (coverImageView != null && UserManager.getCurrentUser() != null) {
			NewsViewHelper.loadUserAvatar(this, coverImageView);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same test as setContentView, so the handler is removed only if it was added.
		if (taskQueueView != null) {
			TaskQueue.getInstance().removeActionHandler(handler, defaultTaskTypes);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshCoverImage();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		taskQueueView = (PulledTaskQueueView) findViewById(R.id.pulled_container);
		if (taskQueueView != null) {
			coverImageView = (ImageView) taskQueueView.findViewById(R.id.layout_taskqueue_cover_imageview);
			TaskQueue.getInstance().addActionHandler(handler, defaultTaskTypes);
			if (titleBar != null && titleBar instanceof TaskQueueAvatarHolder) {
				((TaskQueueAvatarHolder)titleBar).submitTasks(defaultTaskTypes);
			}
		}
	}
}
