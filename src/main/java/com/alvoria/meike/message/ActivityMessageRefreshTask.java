/*
 * Posted by NoticeLoadCallback after a notice load; it runs onEmptyRefresh on that controller's
 * activity to start the next poll.
 */
package com.alvoria.meike.message;

class ActivityMessageRefreshTask implements Runnable {

    final NoticeLoadCallback owner;

    ActivityMessageRefreshTask(NoticeLoadCallback noticeLoadCallback) {
        owner = noticeLoadCallback;
    }

    @Override
    public void run() {
        owner.owner.activity.onEmptyRefresh();
    }
}
