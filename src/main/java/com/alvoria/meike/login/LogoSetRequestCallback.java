/*
 * Handles the reply to the request that sets a name for GuideLogoSetActivity. It writes through
 * UserManager's current user and picks the activity's next step from its selectedOption, bgIndex
 * and bgSwitcher fields.
 */
package com.alvoria.meike.login;

import android.text.TextUtils;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

/**
 * Result of the name set request; on code 1 stores the name and continues according to the
 * option the user picked.
 */
class LogoSetRequestCallback implements EngineListener {

    final GuideLogoSetActivity activity;
    final String name;

    LogoSetRequestCallback(GuideLogoSetActivity guideLogoSetActivity,
            String name) {
        activity = guideLogoSetActivity;
        this.name = name;
    }

    @Override
    public void onSuccess(EngineResult result) {
        // onNameConfirmed runs for every reply, whatever its code, before the code is examined.
        this.activity.onNameConfirmed();
        if (result.code == 1) {
            // A null or empty name leaves the current face's name unchanged.
            if (!TextUtils.isEmpty(name) && UserManager.getCurrentUser().getCurrentFaceInfo() != null)
                UserManager.getCurrentUser().getCurrentFaceInfo().setName(name);
            // selectedOption chooses the follow-up: 2 moves to the next step, 3 reopens the option
            // list, 4 cycles the background, and any other value does nothing more.
            switch (this.activity.selectedOption) {
            case 2:
                this.activity.onLogoSetNext();
                break;
            case 3:
                this.activity.showItemsDialog(
                        activity.getString(R.string.guide_logo_set),
                        R.array.logo_set_options);
                break;
            case 4:
                // Pre-increments, then wraps, so bgIndex stays within 0 to 9; for example, 9
                // becomes 10 % 10 = 0.
                this.activity.bgIndex = ++this.activity.bgIndex % 10;
                // The animations are set before the new drawable so that the swap is animated.
                this.activity.bgSwitcher.setInAnimation(this.activity.inAnimation);
                this.activity.bgSwitcher.setOutAnimation(this.activity.outAnimation);

                this.activity.bgSwitcher.setImageDrawable(this.activity.getResources()
                        .getDrawable(KxActor.getProfileDrawable(this.activity.bgIndex)));
                break;
            default:
                break;
            }
        } else
            this.activity.showToast(result.getMessage());
    }

    /**
     * A failed request does nothing: no toast, and onNameConfirmed is not called.
     */
    @Override
    public void onFailure() {
    }
}
