/*
 * Backs a list of queued tasks, picking one of three row layouts by task type. The adapter keeps
 * its own copy of the queue's tasks for the given ActionTypes and reloads that copy only in
 * notifyDataSetChanged, so the list stays fixed between refreshes. getView reuses recycled rows
 * together with their TaskViewHolder, which fills in each task's icon, text and progress.
 */
package com.alvoria.meike.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;

import java.util.ArrayList;

public class TaskQueueAdapter extends BaseAdapter {
	Context context;
	KXDownloadPicActivity activity;
	/**
	 * Snapshot of the matching tasks; it stays empty until notifyDataSetChanged first runs, so
	 * getCount is 0 before that.
	 */
	final ArrayList<Task> items = new ArrayList<Task>();
	ActionType[] taskTypes;
	
	
	public TaskQueueAdapter(KXDownloadPicActivity activity, Context context, ActionType... taskTypes) {
		this.activity = activity;
		this.context = context;
		this.taskTypes = taskTypes;
	}
	
	@Override
	public Task getItem(int position) {
		return items.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a task when the snapshot is
		// reloaded.
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType can return (0, 1 and 2), since Android
		// expects every view type to be below this count.
		return 3;
	}

	
	@Override
	public int getItemViewType(int position) {
		Task task = getItem(position);
		ActionType bizType = task.getBizType();
		if (bizType == ActionType.multi_pics) return 0;
		if (bizType == ActionType.add_comment) return 1;
		return 2;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Task task = getItem(position);
		View view = null;
		TaskViewHolder holder = null;
		// A recycled convertView comes from a row of the same view type, so its layout and tagged
		// holder match this task.
		if(convertView == null){
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(position), null);
			holder = new TaskViewHolder(this, view);
			view.setTag(holder);
		}
		else{
			view = convertView;
			holder = (TaskViewHolder) view.getTag();
		}
		holder.bind(position, task);
		return view;
	}
	
	public int getLayoutId(int position) {
		int id;
		switch (getItemViewType(position)) {
		case 0: id = R.layout.item_taskqueue_layout_picture; break;
		case 1: id = R.layout.item_taskqueue_layout_comment; break;
		default:id = R.layout.item_taskqueue_layout; break;
		}
		return id;
	}

	
	@Override
	public void notifyDataSetChanged() {
		items.clear();
		// The snapshot is reloaded before notifying, so the list only sees queue changes when this
		// method is called.
		items.addAll(TaskQueue.getInstance().getTasksOf(taskTypes));
		super.notifyDataSetChanged();
	}

}
