/*
 * Runnable that opens the news detail screen with the keyboard for the clicked comment's item and
 * position, passing 1 as the last argument.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.meike.activity.NewsDetailActivity;

class NewsDetailLaunchTask implements Runnable {

    final CommentClickListener target;

    NewsDetailLaunchTask(CommentClickListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        NewsDetailActivity.startWithKeyboard(target.popup.activity, target.item,
                target.position, 1);
    }
}
