/*
 * Refreshes the profile list through the activity's profile controller when message code 888
 * arrives; every other message is ignored.
 */
package com.alvoria.meike.activity;

import android.os.Handler;
import android.os.Message;

class DelayHandler extends Handler {
    final MainActivity activity;

    DelayHandler(MainActivity activity2) {
        activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 888) {
            activity.profileController.refreshList(true);
        }
    }
}
