/*
 * Steps a rotating avatar: each delivered message advances the holder's shared avatarIndex, shows
 * that actor's logo at LOGO_60 size and queues the next step on the holder's cycleHandler after
 * cycleDelayMs, so every step schedules the one after it.
 */
package com.alvoria.meike.news.widget;

import android.os.Handler;
import android.os.Message;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.user.KxActor;

import java.util.ArrayList;

class AvatarRotateHandler extends Handler {
	
	final NewsImageHolder owner;
	final int limit;
	final AppContext host;
	final ArrayList actors;
	
	AvatarRotateHandler(NewsImageHolder holder, int limit, 
			AppContext host, ArrayList actors) {
		super();
		this.owner = holder;
		this.limit = limit;
		this.host = host;
		this.actors = actors;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			owner.avatarIndex ++;
			// Wraps back to the first actor, e.g. with limit 3 the index runs 0, 1, 2, 0.
			if (owner.avatarIndex >= limit) {
				owner.avatarIndex = 0;
			}
			host.displayActorLogo(owner.avatarImage, 
					(KxActor)actors.get(owner.avatarIndex), ImageSize2.LOGO_60);
			owner.cycleHandler.sendEmptyMessageDelayed(0, owner.cycleDelayMs);
		}
	}
}
