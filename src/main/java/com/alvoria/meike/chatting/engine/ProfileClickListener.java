/*
 * Opens the profile screen for the actor stored as this listener's tag, starting it from the row
 * holder's activity.
 */
package com.alvoria.meike.chatting.engine;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

class ProfileClickListener extends TaggedClickListener {
	final MessageViewHolder holder;

	ProfileClickListener(MessageViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// The tag must hold a KxActor, since it is cast without a check.
		ProfileActivity.start(holder.activity, (KxActor) getTag());
	}
}
