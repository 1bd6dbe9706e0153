/*
 * Holds the views of one task row and fills them from a task on every bind. Rows are recycled, so
 * bind sets every icon visibility and progress value on each call instead of relying on earlier
 * state. One ActionClickListener per holder serves both the reload and delete icons. Its task is
 * swapped on each bind, so clicks act on the task now shown.
 */
package com.alvoria.meike.data.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskHelper;
import com.alvoria.user.KxActor;

class TaskViewHolder {
	final TaskQueueAdapter adapter;
	
	ActionClickListener clickListener;
	
	ImageView icon, errorIcon;
	TextView introText;
	ProgressBar progressBar;
	ImageView reloadIcon, deleteIcon;
	
	public TaskViewHolder(TaskQueueAdapter adapter, View view) {
		this.adapter = adapter;
		icon = (ImageView)view.findViewById(R.id.item_taskqueue_icon);
		errorIcon = (ImageView)view.findViewById(R.id.item_taskqueue_error_imageview);
		introText = (TextView)view.findViewById(R.id.item_taskqueue_content_textview_intro);
		progressBar = (ProgressBar)view.findViewById(R.id.item_taskqueue_progressbar);
		reloadIcon = (ImageView)view.findViewById(R.id.item_task_queue_reload_imageview);
		deleteIcon = (ImageView)view.findViewById(R.id.item_task_queue_delete_imageview);
	}
	
	/**
	 * Created lazily once per holder and then reused; setTask points it at the row's current task.
	 */
	private ActionClickListener bindClickListener(Task task) {
		if (clickListener == null) {
			clickListener = new ActionClickListener(this);
		}
		clickListener.setTask(task);
		return clickListener;
	}
	
	public void bind(int position, Task task) {
		
		if (task.getBizType() == ActionType.multi_pics) {
        	adapter.activity.displayMedia(icon, TaskHelper.getUploadMedia(task), ImageSize2.IMG_50, 0);
        	} else if (task.getBizType() == ActionType.add_comment ||
				task.getBizType() == ActionType.send_primate_mail) {
        	KxActor actor = TaskHelper.getCurrentFace(task);
        	adapter.activity.displayActorLogo(icon, actor, ImageSize2.LOGO_50);
		} else {
			icon.setImageResource(TaskHelper.dispatchType(task));
		}
		ChatTextSpans.setSmileyText(introText,
				TaskHelper.getTaskDesc(task));
		
		// Cleared on every bind so that the determinate values set below take effect on a reused
		// bar.
		progressBar.setIndeterminate(false);
		
		if (task.isFailed()) {
			errorIcon.setVisibility(View.VISIBLE);
			reloadIcon.setVisibility(View.VISIBLE);
			// The reload click is wired only for failed tasks; in every other state the reload
			// icon is hidden.
			reloadIcon.setOnClickListener(bindClickListener(task));
			progressBar.setProgress(0);
		} else if (task.isUploading()) {
			errorIcon.setVisibility(View.GONE);
			reloadIcon.setVisibility(View.GONE);
			progressBar.setProgress(task.getProgress());
			Logger.debug("queueadapter", "progress:"+task.getProgress());
		} else {
			errorIcon.setVisibility(View.GONE);
			reloadIcon.setVisibility(View.GONE);
			// A task that is neither failed nor uploading shows 100 if finished and 0 otherwise,
			// so a task still waiting in the queue shows an empty bar.
			progressBar.setProgress(task.isFinished() ? 100 : 0);
		}
		
		deleteIcon.setOnClickListener(bindClickListener(task));
	}
}
