package com.alvoria.meike.login;

import android.text.TextUtils;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.R;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

/**
 * Result of a logo set request; on code 1 stores the avatar URL and continues according to the
 * option the user picked.
 */
class LogoSetRequestCallback implements EngineListener {

    final GuideLogoSetActivity activity;
    final String avatarUrl;

    LogoSetRequestCallback(GuideLogoSetActivity guideLogoSetActivity,
            String avatarUrl) {
        activity = guideLogoSetActivity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(EngineResult result) {
        // Runs before the result code is checked, so it is called on both success and error codes.
        this.activity.onNameConfirmed();
        if (result.code == 1) {
            // A null or empty avatar URL leaves the current face's avatar unchanged.
            if (!TextUtils.isEmpty(avatarUrl))
                UserManager.getCurrentUser().getCurrentFaceInfo().setAvatarUrl(avatarUrl);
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
                // Steps through 10 backgrounds and wraps round: index 9 goes to 0.
                this.activity.bgIndex = ++this.activity.bgIndex % 10;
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
     * Transport failures are ignored; nothing on screen changes.
     */
    @Override
    public void onFailure() {
    }
}
