package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.KxActor;

class ProfileNameClickListener extends TaggedClickListener {


    final RequestViewHolder holder;

    ProfileNameClickListener(RequestViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the tag is a KxActor, and a null tag is passed on without a check.
        KxActor user = (KxActor) getTag();
        ProfileActivity.start(holder.activity, user);
    }
}
