/*
 * Receives request-tab reloads started by notifyChanged. While listHolder is in ExpandMode.START
 * the result is applied, and on every success RequestRefreshTask is posted 2000 ms later to poll
 * again. onFailure posts nothing, so the chain stops.
 */
package com.alvoria.meike.message;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;

class RequestRefreshCallback implements EngineListener {

    final RequestListController controller;

    RequestRefreshCallback(RequestListController requestListController) {
        controller = requestListController;
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (controller.listHolder.state == ExpandMode.START) {
            // 正在顶部，更新数据
            controller.handleResult(result);
        }
        controller.activity.getTabData().postDelayed(
                new RequestRefreshTask(this),
                2000L);
    }

    @Override
    public void onFailure() {
        // no hint!
    }
}
