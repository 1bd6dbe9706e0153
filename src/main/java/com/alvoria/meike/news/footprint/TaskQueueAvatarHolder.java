/*
 * Title-bar holder that adds a task-queue indicator beside the avatar and forwards submitted task
 * types to it.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.View;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.task.ActionType;
import com.alvoria.meike.data.adapter.TaskQueueIndicator;

public class TaskQueueAvatarHolder extends AvatarTitleBarHolder implements View.OnClickListener {


    private TaskQueueIndicator indicatorQueue;


    public TaskQueueAvatarHolder(AppContext app, Context context, View titlebar) {
        super(app, context, titlebar);
    }

    public TaskQueueAvatarHolder(AppContext app, Context context, View titlebar, ItemActionListener2 headerController) {
        super(app, context, titlebar, headerController);
    }

    @Override
    public void bindViews(Context context, View titlebar) {
        super.bindViews(context, titlebar);
        // The indicator is created only when a title bar was given.
        if (titlebar != null) {
            indicatorQueue = new TaskQueueIndicator(app, this.context, titlebar.findViewById(R.id.task_queue_indicator));
        }
    }

    /**
     * Needs bindViews to have run with a non-null title bar first; otherwise indicatorQueue is
     * null and this throws NullPointerException.
     */
    public void submitTasks(ActionType... tasks) {
        indicatorQueue.setTaskTypes(tasks);
    }

}
