/*
 * Receives the PollingRequest result for ActivityBumpFriend. On failure it only refreshes the
 * badge. On success, if the activity is still active, it also re-arms the 3-second poll that
 * scheduleCheck started.
 */
package com.alvoria.meike.friends.bump;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class RequestCountCallback implements EngineListener {
    final ActivityBumpFriend activity;

    RequestCountCallback(ActivityBumpFriend friend) {
        activity = friend;
    }

    @Override
    public void onFailure() {
        activity.updateRequestCount();
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (activity.isActive()) {
            activity.scheduleCheck();
            activity.updateRequestCount();
        }
    }
}
