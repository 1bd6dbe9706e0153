/*
 * Handles a page of comments for the news detail screen. It merges the fetched comments into the
 * shared list and refreshes the adapter, header arrow, delete button and footer.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

class CommentLoadTask extends CallbackTask {
    final NewsDetailActivity activity;

    CommentLoadTask(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    protected void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            // pendingCount grows by the server's total, not by the number of items in this page.
            ArrayList arrayList = (ArrayList) result.getItems();
            activity.pendingCount += result.getTotal();
            synchronized (activity.comments) {
                // For a displayable item, index 0 already holds the comment built from the news
                // item itself, so fetched comments go after it; otherwise they go first.
                if (activity.newsItem.isDisplayable(true)) {
                    activity.comments.addAll(1, arrayList);
                } else {
                    activity.comments.addAll(0, arrayList);
                }
                activity.commentAdapter.replaceItems(activity.comments, true);
            }
            activity.footprintChanged = true;
            activity.headerView.updateArrowVisibility(activity.newsItem);
            activity.initialStatus = activity.newsItem.getLeaved();
            activity.deleteButton.setVisibility(UserManager.getCurrentUser().isSameUser(activity.newsItem.getUser()) ? View.VISIBLE : View.GONE);
        } else {
            activity.showError(result);
        }
        // The footer logic and the final scroll also run when the result failed. Example: total 0,
        // nothing fetched and not displayable shows the add-comment prompt, while total 3 with 3
        // comments removes the footer.
        if ((activity.pendingCount != 0 && activity.comments.size() != 0) || activity.newsItem.isDisplayable(true)) {
            activity.newsListView.removeFooterView(activity.commentsFooter.getView());
        } else {
            activity.commentsFooter.showMessage(R.string.detail_add_comment);
        }
        activity.newsListView.setSelection(activity.newsListView.getCount() - 1);
    }

    @Override
    protected void onFailure() {
    }
}
