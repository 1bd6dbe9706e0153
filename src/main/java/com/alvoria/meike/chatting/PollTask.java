/*
 * Background poll for the chat screen. compute fetches through ChatFetcher for the activity's
 * chatUserId off the main thread and returns null. onPostExecute then reposts refreshTask one
 * second later while the activity is still active, which forms a repeating cycle.
 */
package com.alvoria.meike.chatting;

import android.content.Context;

import com.alvoria.engine.SimpleAsyncTask;
import com.alvoria.meike.chatting.engine.ChatPage;
import com.alvoria.meike.chatting.fetch.ChatFetcher;

class PollTask extends SimpleAsyncTask {

    final DelayedLoadRunnable activity1;

    @Override
    public ChatPage compute() {
        Context context = activity1.chatting.getApplicationContext();
        ChatFetcher.fetch(context, activity1.chatting.chatUserId);
        return null;
    }

    // Schedules the next poll while the screen is still active.
    protected void onItemsLoaded(ChatPage chatpage) {
        if (activity1.chatting.isActive())
            activity1.chatting.handler.postDelayed(activity1.chatting.refreshTask, 1000L);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // compute always returns null, so this call only schedules the next poll.
        onItemsLoaded((ChatPage)obj);
    }

     PollTask(DelayedLoadRunnable runnable)
    {
        activity1 = runnable;
    }
}
