/*
 * Handles the result of a cover upload for the home screen. The progress dialog is dismissed on
 * both success and failure. Only result code 1 is applied: the first item is taken as the new
 * cover URL, stored on the user's current face info, and hasNews is called on the list view with
 * the activity.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.user.User;

class CoverUploadCallback implements EngineListener {
    final NewsHomeActivity activity;
    final User user;

    CoverUploadCallback(NewsHomeActivity activity2, User user2) {
        activity = activity2;
        this.user = user2;
    }

    @Override
    public void onFailure() {
        activity.dialog.dismiss();
    }

    @Override
    public void onSuccess(EngineResult result) {
        activity.dialog.dismiss();
        if (result.getCode() == 1) {
            String url = (String) result.getItems().get(0);
            Logger.debug("HomeActivity", url);
            user.getCurrentFaceInfo().setCoverUrl(url);
            activity.listView.hasNews((KXDownloadPicActivity) activity);
        }
    }
}
