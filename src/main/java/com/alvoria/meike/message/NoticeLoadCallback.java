/*
 * Receives the notice reloads started by notifyChanged and keeps the poll going. On success, it
 * applies the result only while listHolder is in ExpandMode.START, then posts
 * ActivityMessageRefreshTask for 4000 ms later. A failure posts nothing, which ends the chain.
 */
package com.alvoria.meike.message;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;

class NoticeLoadCallback implements EngineListener {

    final NoticeListController owner;

    NoticeLoadCallback(NoticeListController noticeListController) {
        owner = noticeListController;
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (owner.listHolder.state == ExpandMode.START) {
            // 正在顶部，更新数据
            owner.handleResult(result);
        }
        owner.activity.getTabData().postDelayed(
                new ActivityMessageRefreshTask(this),
                4000L);
    }

    @Override
    public void onFailure() {
        // no hint!
    }
}
