/*
 * Listens for task queue messages on the detail screen. When a comment task finishes, it fills the
 * matching local comment with the server's time text and content. Any finished task also turns a
 * leaved value of -1 into 0 and refreshes the arrow and operate buttons.
 */
package com.alvoria.meike.activity;

import android.os.Message;

import com.alvoria.meike.friends.MessageListener;
import com.alvoria.meike.news.UserComment;
import com.alvoria.meike.task.Task;
import com.alvoria.meike.task.TaskQueue;

class ContactCallback implements MessageListener {
    final NewsDetailActivity activity;

    ContactCallback(NewsDetailActivity activity2) {
        activity = activity2;
    }

    // Fills the comment created for this task with the result returned by the task.
    private boolean updateCommentFromTask(Task task) {
        UserComment componentToUpdate = null;
        boolean hasTaskComponent = false;
        // Searches from the end, where InputListener places the newest comment. It matches only
        // unsent comments whose id equals the task id returned by addComment.
        for (int i = activity.comments.size() - 1; i >= 0; i--) {
            UserComment userComment = (UserComment) activity.comments.get(i);
            if (userComment.id == task.getTaskId() && !userComment.isSent()) {
                componentToUpdate = userComment;
                break;
            }
        }

        if (componentToUpdate != null) {
            // The task result must hold at least one item, and its first item must be a
            // UserComment.
            UserComment comment = (UserComment) task.getResult().getItems().get(0);
            componentToUpdate.setSummary(comment.getTimeText());
            componentToUpdate.setContent(comment.getContent());
            activity.newsListView.removeFooterView(activity.commentsFooter.getView());
            hasTaskComponent = true;
        }
        return hasTaskComponent;
    }

    @Override
    public void onMessage(Message message) {
        if (TaskQueue.isFinishedMessage(message)) {
            if (updateCommentFromTask((Task) message.obj)) {
                activity.footprintChanged = true;
                activity.pendingCount++;
                activity.commentAdapter.replaceItems(activity.comments, true);
            }
            // Runs for every finished task, whether or not a comment matched.
            if (activity.newsItem.getLeaved() == -1) {
                activity.newsItem.setLeaved(0);
                activity.headerView.updateArrowVisibility(activity.newsItem);
                activity.updateOperateButtons();
            }
        }
    }
}
