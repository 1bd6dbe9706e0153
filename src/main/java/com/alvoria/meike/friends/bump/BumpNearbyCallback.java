/*
 * Reacts to the BumpLocationRequest by scheduling requestBumpFriend three seconds later on the
 * activity's handler, whether the request succeeded or failed; the result itself is not read.
 */
package com.alvoria.meike.friends.bump;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class BumpNearbyCallback implements EngineListener {
    final ActivityBumpFriend activity;

    BumpNearbyCallback(ActivityBumpFriend friend) {
        activity = friend;
    }

    @Override
    public void onFailure() {
        activity.handler.postDelayed(new DelayedBumpRunnable(this), 3000);
    }

    @Override
    public void onSuccess(EngineResult result) {
        activity.handler.postDelayed(new DelayedBumpRunnable(this), 3000);
    }
}
