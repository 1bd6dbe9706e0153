/*
 * Callback notified when a task is changed or added, with a mask.
 */
package com.alvoria.meike.task;

public interface TaskListener {
	void onTaskChanged(Task task, int mask);

	void onTaskAdded(Task task, int mask);
}
