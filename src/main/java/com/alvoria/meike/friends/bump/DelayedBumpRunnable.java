/*
 * Runs on the activity handler after the delay and starts the second lookup through
 * requestBumpFriend.
 */
package com.alvoria.meike.friends.bump;

class DelayedBumpRunnable implements Runnable {
    final BumpNearbyCallback owner;

    DelayedBumpRunnable(BumpNearbyCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.requestBumpFriend();
    }
}
