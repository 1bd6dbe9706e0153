/*
 * Sends the text typed in the detail screen's chat footer as a comment, unless the news is marked
 * deleted.
 */
package com.alvoria.meike.activity;

import android.text.TextUtils;
import android.view.View;

import com.alvoria.meike.news.UserComment;
import com.alvoria.meike.news.When;
import com.alvoria.user.UserManager;

class InputListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    InputListener(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View view) {
        if (!activity.deleted) {
            // Trims the text and collapses each run of newlines into one, so "a", three newlines,
            // "b" becomes "a", one newline, "b".
            String trim = activity.chatFooter.getText().trim().replaceAll("\\n+", "\n");
            if (TextUtils.isEmpty(trim)) {
                activity.showToast("说点什么吧");
            } else {
                // Reuses the last entry of the list as the pending comment; ContactCallback later
                // matches its id when the send task finishes.
                UserComment userComment = (UserComment) activity.comments.get(activity.comments.size() - 1);
                userComment.setText(UserManager.getCurrentUser().getCurrentFaceInfo().getName() + "：" + trim);
                userComment.setSummary("刚刚");
                userComment.setWhen(When.now());
                userComment.id = activity.addComment(trim);
                activity.commentAdapter.replaceItems(activity.comments, true);
            }
            // Scrolling and clearing happen even when the text was empty.
            activity.newsListView.setSelection(activity.newsListView.getCount() - 1);
            activity.chatFooter.clearText();
        }
    }
}
