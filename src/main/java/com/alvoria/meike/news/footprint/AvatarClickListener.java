/*
 * Applies a fixed face type when an actor is selected. It stores that type as the current user's
 * face, then passes it on to the header's own click listener when one is set.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.log.Logger;
import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

class AvatarClickListener implements ActorCallback {
    FaceType actor;
    final NewsHeaderView popup;

    public AvatarClickListener(final NewsHeaderView popup, FaceType type) {
        this.popup = popup;
        this.actor = type;
    }

    @Override
    public void onActorSelected(KxActor kx) {
        // The actor passed in is not used here; the face type given at construction is what gets
        // logged, stored and forwarded.
        Logger.log("home", "avatar click:" + actor);
        UserManager.getCurrentUser().setFaceType(actor);

        if ( popup.clickListener != null ) {
            popup.clickListener.onActorSelected(actor);
        }
    }
}
