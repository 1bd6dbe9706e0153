/*
 * Timer task scheduled by scheduleSound; it starts the activity's player on the Timer thread
 * unless the player has been released and nulled or is already playing.
 */
package com.alvoria.meike.friends.bump;

import java.util.TimerTask;

class SoundTask extends TimerTask {
    final ActivityBumpFriend activity;

    SoundTask(ActivityBumpFriend friend) {
        activity = friend;
    }

    @Override
    public void run() {
        if (activity.player != null && activity.player
                .isPlaying() == false) {
            activity.player.start();
        }
    }
}
