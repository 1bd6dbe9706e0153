/*
 * Title-bar holder that shows the current user's actor avatar, with an overlay image, next to the
 * title. bindViews finds the two image views and loads the logo when the user has an actor. reset
 * and hideTitle then decide whether the views are visible, and they always toggle both views
 * together.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

public class AvatarTitleBarHolder extends TitleBarHolder {


    protected ImageView avatarView;

    protected ImageView avatarOverlayView;

    public AvatarTitleBarHolder(AppContext app, Context context, View titlebar) {
        super(app, context, titlebar);
    }

    public AvatarTitleBarHolder(AppContext app, Context context, View titlebar, ItemActionListener2 headerController) {
        super(app, context, titlebar, headerController);
    }

    /**
     * A null actor hides both views. Otherwise only the avatar view receives the actor logo at
     * LOGO_60 size, and visibility is left unchanged.
     */
    private void showActorAvatar(KxActor me) {
        if (avatarView == null || avatarOverlayView == null) {
            return;
        }
        if (me == null) {
            avatarView.setVisibility(View.GONE);
            avatarOverlayView.setVisibility(View.GONE);
        } else {
            app.displayActorLogo(avatarView, me, ImageSize2.LOGO_60);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Both views are null before bindViews runs, or when the title bar lacks them.
        if (avatarView == null || avatarOverlayView == null) {
            return;
        }
        if (titleText.getVisibility() == View.VISIBLE) {
            // The avatar is shown only when the title text is visible, the current user exists and
            // that user's face type is FAKE_NAME_A. Every other case hides both views.
            if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getFaceType() == FaceType.FAKE_NAME_A) {
                showActorAvatar(UserManager.getCurrentUser().getActor());
                // These calls run after showActorAvatar, so they set the final visibility even
                // when the actor is null.
                avatarView.setVisibility(View.VISIBLE);
                avatarOverlayView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setVisibility(View.GONE);
                avatarOverlayView.setVisibility(View.GONE);
            }
        } else {
            avatarView.setVisibility(View.GONE);
            avatarOverlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews(Context context, View titlebar) {
        super.bindViews(context, titlebar);
        avatarView = (ImageView)titlebar.findViewById(R.id.titlebar_avatar);
        avatarOverlayView = (ImageView)titlebar.findViewById(R.id.titlebar_avatar_overlay);
        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getActor() != null) {
            showActorAvatar(UserManager.getCurrentUser().getActor());
        }
    }

    @Override
    public void hideTitle() {
        super.hideTitle();
        if (avatarView == null || avatarOverlayView == null) {
            return;
        }
        avatarView.setVisibility(View.GONE);
        avatarOverlayView.setVisibility(View.GONE);
    }

}
