/*
 * Click listener that passes the first actor in its list to the ActorCallback, doing nothing when
 * no callback was given. The list must hold at least one entry when a click arrives.
 */
package com.alvoria.meike.news.widget;

import android.view.View;

import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.user.KxActor;

import java.util.ArrayList;

class ActorClickListener implements View.OnClickListener {
	final NewsImageHolder holder;
	final ActorCallback handler;
	final ArrayList items;
	
	ActorClickListener(NewsImageHolder holder, ActorCallback handler, ArrayList<KxActor> items) {
		this.holder = holder;
		this.handler = handler;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		if (null != handler) {
			handler.onActorSelected((KxActor) items
					.get(0));
		}
	}
}
