/*
 * Receives the result of the location lookup started by ActivateRequest.activateWithLocation. Only
 * onLocated acts: if a user is logged in, it sends an activate request and reports to the listener
 * asynchronously. The other callbacks do nothing, so the listener is never called when the lookup
 * fails or is cancelled.
 */
package com.alvoria.meike.api.request;

import android.content.Context;
import android.location.Location;

import com.alvoria.engine.EngineListener;
import com.alvoria.location.LocateListener;
import com.alvoria.meike.KXApplication;
import com.alvoria.user.LoginInfo;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

final class LocationCallback implements LocateListener {
    final Context context;
    final EngineListener listener;

    LocationCallback(Context context, EngineListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onLocateFailed() {
    }

    @Override
    public void onLocated(Location location) {
        final User user = UserManager.getCurrentUser();
        if(user != null) {
            LoginInfo loginInfo = user.getLoginInfo();
            ActivateRequest engine = new ActivateRequest(loginInfo);
            // The value from getAvatar() is used as loginid, and the device id as token. A null
            // location leaves out both coordinates, because buildParams skips null values.
            engine.buildParams(loginInfo.getAvatar(), location == null ? null : String.valueOf(location.getLatitude()),
                    location == null ? null : String.valueOf(location.getLongitude()), KXApplication
                    .getInstance().deviceId);
            engine.requestAsyncSimple(context, listener);
        }


    }

    @Override
    public void onLocateCanceled() {
    }

    @Override
    public void onLocateStart() {
    }
}
