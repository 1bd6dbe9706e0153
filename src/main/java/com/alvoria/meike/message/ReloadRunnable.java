/*
 * Runs the activity's empty refresh on behalf of a RefreshCallback.
 */
package com.alvoria.meike.message;

class ReloadRunnable
    implements Runnable
{

    final RefreshCallback owner;

    ReloadRunnable(RefreshCallback refreshcallback)
    {
        owner = refreshcallback;
    }

    public void run()
    {
        owner.page.activity.onEmptyRefresh();
    }
}
