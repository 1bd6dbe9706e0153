/*
 * Forwards a click on an actor's view to the header's small-avatar helper, but only while the
 * header is not paused, so clicks made during a pause are dropped.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.user.KxActor;

class ActorClickListener implements View.OnClickListener {
    final KxActor actor;
    final NewsHeaderView popup;

    ActorClickListener(final NewsHeaderView popup, KxActor actor) {
        this.popup = popup;
        this.actor = actor;
    }

    @Override
    public void onClick(View v) {
        if(!popup.paused) popup.smallAvatarHelper.onActorSelected(actor);
    }
}
