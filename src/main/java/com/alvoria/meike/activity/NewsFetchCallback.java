/*
 * Applies the news detail result to the detail screen. It sets the news item, builds the comment
 * list, refreshes the detail and adapter, and sets the footer and delete button. An empty result
 * shows a deleted-item toast, a failed result shows the error, and the progress bar is hidden in
 * every case.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.UserComment;
import com.alvoria.user.UserManager;

import java.util.ArrayList;
import java.util.List;

class NewsFetchCallback implements EngineListener {
    final NewsDetailActivity activity;

    NewsFetchCallback(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onFailure() {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            List items = result.getItems();
            if (items == null || items.size() <= 0) {
            	activity.showToastById(R.string.detail_already_deleted);
            } else {
                activity.newsItem = (NewsItem) items.get(0);
                activity.hasNews = true;
                activity.initialStatus = activity.newsItem.getLeaved();
                // A new list is built so that later inserts do not change the item's own comment
                // list.
                activity.comments = new ArrayList<UserComment>(activity.newsItem.getComments());
                if (activity.newsItem.isDisplayable(true)) {
                    // This leading entry is why CommentLoadTask inserts fetched comments at index
                    // 1 for displayable items.
                    activity.comments.add(0, activity.newsItem.buildComment());
                }
                activity.refreshDetail();
                activity.commentAdapter.replaceItems(activity.comments, true);
                activity.pendingCount = activity.newsItem.getCommentCount();
                // Example: a non-displayable item with zero comments shows the add-comment prompt,
                // while one comment removes the footer.
                if (activity.pendingCount == 0 && !activity.newsItem.isDisplayable(true)) {
                    activity.commentsFooter.showMessage(R.string.detail_add_comment);
                } else {
                    activity.newsListView.removeFooterView(activity.commentsFooter.getView());
                }
                activity.deleteButton.setVisibility(UserManager.getCurrentUser().isSameUser(activity.newsItem.getUser()) ? View.VISIBLE : View.GONE);
            }
        } else {
            activity.showError(result);
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
