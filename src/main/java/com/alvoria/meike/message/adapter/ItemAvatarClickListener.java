/*
 * Opens the profile of the actor stored as this listener's tag, using the notice holder's
 * activity; the tag must be a KxActor or the cast fails.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

class ItemAvatarClickListener extends TaggedClickListener {

	final NoticeViewHolder holder;

	ItemAvatarClickListener(NoticeViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		KxActor actor = (KxActor) getTag();
		ProfileActivity.start(this.holder.activity, actor);
	}
}
