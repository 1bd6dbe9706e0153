/*
 * Adds animated showing and hiding of the title-bar avatar to the task-queue title-bar holder.
 * bindViews builds four animations after the parent has found the views, and setAvatarVisible
 * plays them. The avatar and its overlay fade in or out while the title text slides sideways by
 * half the avatar size.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;

public class AnimatedAvatarHolder extends TaskQueueAvatarHolder implements View.OnClickListener {

    private Animation fadeInAnim;

    private Animation fadeOutAnim;

    private Animation slideInAnim;

    private Animation slideOutAnim;

    public AnimatedAvatarHolder(AppContext app, Context context, View titlebar) {
        super(app, context, titlebar);
    }

    public AnimatedAvatarHolder(AppContext app, Context context, View titlebar, ItemActionListener2 headerController) {
        super(app, context, titlebar, headerController);
    }

    @Override
    public void bindViews(Context context, View titlebar) {
        super.bindViews(context, titlebar);
        if (titlebar != null) {
            // The animations are created only when a title bar was given; otherwise these fields
            // stay null.
            fadeInAnim = AnimationUtils.loadAnimation(this.context, R.anim.imageswitcher_fade_in);
            fadeOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.imageswitcher_fade_out);
            // This is half the avatar dimension in pixels. With an 80 px avatar, the title text
            // starts 40 px to the left when sliding in, or 40 px to the right when sliding out,
            // and ends at its laid-out position.
            int translateXValue = this.context.getResources().getDimensionPixelSize(R.dimen.TITLE_AVTAR_SIZE) / 2;
            slideInAnim = new TranslateAnimation(-translateXValue, 0.0f, 0.0f, 0.0f);
            slideOutAnim = new TranslateAnimation(translateXValue, 0.0f, 0.0f, 0.0f);
            fadeInAnim.setDuration(500);
            fadeInAnim.setFillAfter(true);
            fadeOutAnim.setDuration(500);
            fadeOutAnim.setFillAfter(true);
            slideInAnim.setDuration(500);
            slideInAnim.setFillAfter(true);
            slideOutAnim.setDuration(500);
            slideInAnim.setFillAfter(true);
        }
    }

    public void setAvatarVisible(boolean visible) {
        // The highlight state changes even when the avatar views are missing.
        setHighlighted(visible);
        if (avatarView == null || avatarOverlayView == null) {
            return;
        }
        if (visible) {
            avatarView.setVisibility(View.VISIBLE);
            avatarOverlayView.setVisibility(View.VISIBLE);

            avatarView.startAnimation(fadeInAnim);
            avatarOverlayView.startAnimation(fadeInAnim);
            titleText.startAnimation(slideInAnim);
        } else {
            // The fade-out is started before the views are set to GONE.
            avatarView.startAnimation(fadeOutAnim);
            avatarOverlayView.startAnimation(fadeOutAnim);
            titleText.startAnimation(slideOutAnim);

            avatarView.setVisibility(View.GONE);
            avatarOverlayView.setVisibility(View.GONE);
        }
    }
}
