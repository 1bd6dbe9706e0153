/*
 * Posted by RequestRefreshCallback; it calls onEmptyRefresh, which polls whichever tab is current
 * when it runs.
 */
package com.alvoria.meike.message;

class RequestRefreshTask implements Runnable {

    final RequestRefreshCallback owner;

    RequestRefreshTask(RequestRefreshCallback requestRefreshCallback) {
        owner = requestRefreshCallback;
    }

    @Override
    public void run() {
        owner.controller.activity.onEmptyRefresh();
    }
}
