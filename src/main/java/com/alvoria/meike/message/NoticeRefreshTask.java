/*
 * Advances owner.state.tickCount, then rebinds each attached list row whose tag is an
 * AddFriendBinder against that state. It then posts owner.refreshTask again after 2000 ms, so the
 * loop continues until clearItems or hideLoading removes it.
 */
package com.alvoria.meike.message;

import android.view.View;

import com.alvoria.meike.message.adapter.AddFriendBinder;

/**
 * 定时刷新列表中可见项的显示
 */
class NoticeRefreshTask implements Runnable {

    final NoticeListController owner;

    NoticeRefreshTask(NoticeListController noticeListController) {
        owner = noticeListController;
    }

    @Override
    public void run() {
        owner.state.tickCount++;
        int count = owner.activity.getListView().getChildCount();
        for (int i = 0; i < count; i++) {
            View wrap = owner.activity.getListView().getChildAt(i);
            if (wrap != null) {
                Object tag = wrap.getTag();
                if (tag != null && tag instanceof AddFriendBinder) {
                    AddFriendBinder holder = (AddFriendBinder) tag;
                    holder.bindAddFriend(owner.state);
                }
            }
        }
        // Reposting the shared refreshTask, rather than a new instance, keeps removeCallbacks
        // effective.
        owner.activity.getTabData().postDelayed(owner.refreshTask,
                2000L);
    }
}
