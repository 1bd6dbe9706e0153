/*
 * Each run starts a new PollTask, built with this runnable, with no arguments.
 */
package com.alvoria.meike.chatting;

/**
 * 触发轮询拉新消息的 Runnable。
 */
class DelayedLoadRunnable implements Runnable {

    final ActivityChatting chatting;

    DelayedLoadRunnable(ActivityChatting chatting) { this.chatting = chatting; }

    @Override
    public void run() {
        new PollTask(this).execute(new Void[0]);
    }
}
