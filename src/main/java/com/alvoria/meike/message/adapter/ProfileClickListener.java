/*
 * Opens the profile of the tagged actor from the message list holder's activity; the tag is cast
 * to KxActor with no null check.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

class ProfileClickListener extends TaggedClickListener {

	final MsgListItemHolder holder;
	
	ProfileClickListener(MsgListItemHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		KxActor actor = (KxActor) getTag();
		ProfileActivity.start(this.holder.activity, actor);
	}
}
