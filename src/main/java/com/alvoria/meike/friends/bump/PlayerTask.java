/*
 * Timer task that starts the player held by a BumpDetector unless the player is null or already
 * playing, so repeated runs never restart a sound mid-play.
 */
package com.alvoria.meike.friends.bump;

import java.util.TimerTask;

class PlayerTask extends TimerTask {
    final BumpDetector activity;

    PlayerTask(BumpDetector detector) {
        activity = detector;
    }

    @Override
    public void run() {
        if (activity.player != null && activity.player.isPlaying() == false) {
            activity.player.start();
        }
    }
}
