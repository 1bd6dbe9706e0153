/*
 * Opens the profile of the tagged actor from the notice holder's activity. Unlike the avatar
 * listener, it does nothing when no tag has been set.
 */
package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

class ItemProfileClickListener extends TaggedClickListener {

	final NoticeViewHolder holder;

	ItemProfileClickListener(NoticeViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Object tag = getTag();
		if (tag != null) {
			KxActor actor = (KxActor) tag;
			
			ProfileActivity.start(this.holder.activity, actor);
		}
	}
}
