/*
 * Forwards each message to the navigator activity's handleMessage, and falls back to the default
 * Handler processing only when the activity returns false.
 */
package com.alvoria.meike.activity;

import android.os.Handler;
import android.os.Message;

class NavigatorHandler extends Handler {
    final KXNavigatorActivity activity;

    NavigatorHandler(KXNavigatorActivity activity2) {
        activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.handleMessage(msg)) {
            super.handleMessage(msg);
        }
    }
}
