/*
 * On a click, hands the callback the actor at the holder's avatarIndex as it stands at click time,
 * so the reported actor follows whatever index the holder holds then; without a callback nothing
 * happens.
 */
package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.user.KxActor;

import java.util.ArrayList;

class ActorClickListener2 implements View.OnClickListener {
	
	final NewsImageHolder holder;
	final ActorCallback callback;
	final ArrayList actors; 
	ActorClickListener2(NewsImageHolder holder, ActorCallback callback, ArrayList actors) {
		this.holder = holder;
		this.callback = callback;
		this.actors = actors;
	}
	
	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onActorSelected((KxActor) actors.get(holder.avatarIndex));
		}
	}
};
