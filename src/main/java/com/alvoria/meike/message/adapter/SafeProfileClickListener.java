package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

/**
 * Opens the profile of the tagged user, and ignores the click when no user is tagged.
 */
class SafeProfileClickListener extends TaggedClickListener {


    final CommentViewHolder holder;

    SafeProfileClickListener (CommentViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        KxActor user = (KxActor) getTag();
        if (user != null) {
            ProfileActivity.start(holder.activity, user);
        }
    }
}
