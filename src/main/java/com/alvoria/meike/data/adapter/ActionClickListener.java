package com.alvoria.meike.data.adapter;

import android.view.View;

import com.alvoria.meike.R;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;

class ActionClickListener implements View.OnClickListener {

	final TaskViewHolder holder;

	ActionClickListener(TaskViewHolder holder) {
		this.holder = holder;
	}

	private Task task;

	void setTask(Task task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// The reload icon tries the failed task again, and the delete icon removes the task from
		// the queue.
		if (v.getId() == R.id.item_task_queue_reload_imageview) {
			TaskQueue.getInstance().retryFailedTask(task);
		} else if (v.getId() == R.id.item_task_queue_delete_imageview) {
			TaskQueue.getInstance().removeTask(task);
		}
	}

}
