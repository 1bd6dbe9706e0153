/*
 * Reacts to a dismiss event on a history avatar image by toggling its loading frame. If no
 * drawable has arrived yet, the frame is shown and animated and the photo screen's shared
 * bottom-bar lock is set. Once a drawable exists, the frame is hidden, its animation cleared and
 * the lock released.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.log.Logger;
import com.alvoria.view.OnDismissListener;

class AvatarDismissListener implements OnDismissListener {
    final AvatarHistoryAdapter adapter;
    final AvatarHistoryHolder holder;

    AvatarDismissListener(AvatarHistoryAdapter c1, AvatarHistoryHolder a1) {
        adapter = c1;
        holder = a1;
    }

    @Override
    public void onDismiss() {
        if (holder.avatarImage.getDrawable() == null) {
            Logger.debug("large-photo", "drawable == 0");
            holder.avatarFrame.setVisibility(View.VISIBLE);
            holder.avatarFrame.startAnimation(ActivityViewPhoto.loadingAnimation);
            ActivityViewPhoto.bottomBarLocked = true;
            return;
        }
        Logger.debug("large-photo", "drawable != 0");
        holder.avatarFrame.setVisibility(View.GONE);
        holder.avatarFrame.clearAnimation();
        ActivityViewPhoto.bottomBarLocked = false;
    }
}
