/*
 * Feeds each location fix from LocationHelper into ActivityBumpFriend.location, which both lookup
 * requests read; start, failure and cancel are ignored, so the field keeps its last fix or stays
 * null.
 */
package com.alvoria.meike.friends.bump;

import android.location.Location;

import com.alvoria.location.LocateListener;

class BumpLocationListener implements LocateListener {
    final ActivityBumpFriend activity;

    BumpLocationListener(ActivityBumpFriend friend) {
        activity = friend;
    }

    @Override
    public void onLocateStart() {
    }

    @Override
    public void onLocated(Location location) {
        activity.location = location;
    }

    @Override
    public void onLocateFailed() {
    }

    @Override
    public void onLocateCanceled() {
    }
}
