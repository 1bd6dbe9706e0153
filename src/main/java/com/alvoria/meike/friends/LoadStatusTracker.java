/*
 * Tracks the load state of queued tasks that have the given action types. register attaches a
 * handler to the TaskQueue for those types. refreshStatus rebuilds a map from task identifier to
 * LoadState out of the queue's current tasks and then passes the triggering message to the
 * listener. unregister must get the same handler and types to detach it.
 */
package com.alvoria.meike.friends;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LoadStatusTracker {
	private final Handler handler;
	/**
	 * Keys are task identifiers as strings and values are LoadState.
	 */
	private HashMap statusMap = new HashMap();
	/**
	 * When empty, tasks are keyed by task id; otherwise by the value of the task parameter with
	 * this name.
	 */
	final String keyName;
	final ActionType[] items;
	private MessageListener listener;
	
	public LoadStatusTracker(String keyName, ActionType... items){
		this.keyName = keyName;
		this.items = items;
		this.handler = new FriendHandler(this);
	}
	
	void refreshStatus(Message msg){
		// Cleared first, so tasks that have left the queue drop out of the map.
		statusMap.clear();
		ArrayList<Task> tasks = TaskQueue.getInstance().getTasksOf(items);
		Iterator<Task> i = tasks.iterator();
		while (i.hasNext()){
			Task task = i.next();
			try {
				String identify;
				if (TextUtils.isEmpty(keyName)){
					identify = String.valueOf(task.getTaskId());
				} else {
					identify = String.valueOf(task.getParam(keyName));
				}
				// Failed wins over finished, and finished over loading; for example, a finished
				// task that failed is stored as FAILED.
				statusMap.put(identify, task.isFailed() ? LoadState.FAILED : (task.isFinished() ? LoadState.FINISH : LoadState.LOADING));
			} catch (Exception e){
			
			}
		}
		// The listener hears of the message only after the map is rebuilt, so it reads current
		// states.
		if (listener != null){
			listener.onMessage(msg);
		}
	}
	public void register(){
		TaskQueue.getInstance().addActionHandler(handler, items);
	}
	public void setListener(MessageListener listener){
		this.listener = listener;
	}
	public void unregister(){
		TaskQueue.getInstance().removeActionHandler(handler, items);
	}
}
