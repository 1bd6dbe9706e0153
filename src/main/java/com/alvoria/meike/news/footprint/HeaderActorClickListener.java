/*
 * Forwards a click on an actor's view to the header's large-avatar helper, ignoring the click
 * while the header is paused.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;

import com.alvoria.user.KxActor;

class HeaderActorClickListener implements View.OnClickListener {

    final KxActor actor;
    final NewsHeaderView popup;

    HeaderActorClickListener(final NewsHeaderView popup, KxActor actor) {
        this.popup = popup;
        this.actor = actor;
    }

    @Override
    public void onClick(View v) {
        if(!popup.paused) popup.largeAvatarHelper.onActorSelected(actor);
    }
}
