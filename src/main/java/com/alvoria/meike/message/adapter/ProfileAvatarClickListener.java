package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

class ProfileAvatarClickListener extends TaggedClickListener {


    final CommentViewHolder holder;

    ProfileAvatarClickListener(CommentViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag is not null-checked here, so it has to be set to a user before a click can
        // happen.
        KxActor user = (KxActor) getTag();
        ProfileActivity.start(holder.activity, user);
    }
}
