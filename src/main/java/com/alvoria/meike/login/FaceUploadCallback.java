/*
 * Bridges the engine's upload callbacks back into GuideLogoSetActivity, changing both the shared
 * current user held by UserManager and the activity's dialog, result and lifecycle.
 */
package com.alvoria.meike.login;

import android.app.Activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

/**
 * Handles a face upload; on success adds the returned face to the current user, stores the user
 * and closes the activity with RESULT_OK.
 */
class FaceUploadCallback implements EngineListener {

    final GuideLogoSetActivity activity;

    FaceUploadCallback(GuideLogoSetActivity guideLogoSetActivity) {
        activity = guideLogoSetActivity;
    }

    @Override
    public void onSuccess(EngineResult result) {
        // Only code 1 counts as success: the first result item is cast to User.FaceInfo and bound
        // to the user before it is appended, and the user is saved before RESULT_OK is set and the
        // activity finishes.
        if (result.getCode() == 1) {
            User user = UserManager.getCurrentUser();
            User.FaceInfo fi = (User.FaceInfo) result.getItems().get(0);
            fi.bindUser(user);
            user.getFaceInfos().add(fi);
            user.setFaceType(FaceType.FAKE_NAME_A);
            UserManager.saveUser(user);
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.dismissDialog(activity.dialog);
            this.activity.finish();
        } else {
            // Any other code keeps the activity open, with the dialog dismissed and the server's
            // message shown as a toast.
            this.activity.dismissDialog(activity.dialog);
            this.activity.showToast(result.getMessage());
        }
    }

    @Override
    public void onFailure() {
        // A failure does not dismiss the dialog; it only asks the activity to reset its upload
        // state.
        this.activity.resetUploadState();
    }
}
