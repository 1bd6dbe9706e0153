/*
 * One tick of the comment page loop. It bumps tickCount, rebinds every visible row whose tag is a
 * CommentViewHolder, then reposts itself after 2 seconds.
 */
package com.alvoria.meike.message;

import android.view.View;

import com.alvoria.meike.message.adapter.CommentViewHolder;

class RefreshRunnable
    implements Runnable
{

    final CommentListPage page;

    RefreshRunnable(CommentListPage commentlistpage)
    {
        page = commentlistpage;
    }

    public void run()
    {
        page.state.tickCount++;
        int j = page.activity.getListView().getChildCount();

        // Only attached children are visited, so off-screen rows see the new tickCount when the
        // adapter binds them again.
        for(int k = 0; k < j; k++)
        {
            View view = page.activity.getListView().getChildAt(k);
            if(view == null)
                continue;
            Object obj = view.getTag();
            if(obj == null || !(obj instanceof CommentViewHolder))
                continue;
            ((CommentViewHolder)obj).bindAddFriend(page.state);
        }

        // The loop continues until clearItems or hideLoading removes page.refreshTask.
        page.activity.getTabData().postDelayed(page.refreshTask, 2000L);
    }
}
