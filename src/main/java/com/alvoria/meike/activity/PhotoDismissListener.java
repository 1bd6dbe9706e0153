/*
 * Toggles a photo row's loading view when its image is dismissed. With no drawable, it shows and
 * animates the view and locks the photo screen's bottom bar. Otherwise it hides the view, stops
 * the animation and unlocks the bar.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.log.Logger;
import com.alvoria.view.OnDismissListener;

class PhotoDismissListener implements OnDismissListener {
    final PhotoViewHolder holder;
    final PhotoAdapter adapter;

    PhotoDismissListener(PhotoViewHolder x1, PhotoAdapter u1) {
        holder = x1;
        adapter = u1;
    }

    @Override
    public void onDismiss() {
        if (holder.image.getDrawable() == null) {
            Logger.debug("large-photo", "drawable == 0");
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.startAnimation(ActivityViewPhoto.loadingAnimation);
            // The lock is a single static flag, so the latest dismiss across all rows decides its
            // value.
            ActivityViewPhoto.bottomBarLocked = true;
            return;
        }
        Logger.debug("large-photo", "drawable != 0");
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.clearAnimation();
        ActivityViewPhoto.bottomBarLocked = false;
    }
}
