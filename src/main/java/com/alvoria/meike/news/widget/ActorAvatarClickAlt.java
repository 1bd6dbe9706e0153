/*
 * Behaves like ActorAvatarClick: it logs the click and hands the stored actor to the
 * ActorCallback, which is called without a null check and must be set.
 */
package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.log.Logger;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.user.KxActor;

class ActorAvatarClickAlt implements View.OnClickListener {
	final AvatarComponent holder;
	final ActorCallback handler;
	final KxActor actor;

	ActorAvatarClickAlt(AvatarComponent holder, ActorCallback handler, KxActor actor) {
		this.holder = holder;
		this.handler = handler;
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		Logger.log("Component", "onAvatarClick");
		handler.onActorSelected(actor);
	}

}
