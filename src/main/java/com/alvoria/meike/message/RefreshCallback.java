/*
 * Receives the result of CommentListPage.notifyChanged and applies it only while the page's holder
 * is in ExpandMode.START.
 */
package com.alvoria.meike.message;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;

class RefreshCallback
    implements EngineListener
{

    final CommentListPage page;

    RefreshCallback(CommentListPage commentlistpage)
    {
        page = commentlistpage;
    }

    public void onFailure()
    {
    }

    public void onSuccess(EngineResult engineresult)
    {
        if(page.itemData.state == ExpandMode.START)
            page.handleResult(engineresult);
        // Scheduled on every success, whether or not the result was applied, so onEmptyRefresh
        // runs 2 seconds later; onFailure schedules nothing.
        page.activity.getTabData().postDelayed(new ReloadRunnable(this), 2000L);
    }
}
