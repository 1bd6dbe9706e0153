/*
 * Sends a friend request for the uid of the header's actor and switches the header to the
 * add-friend row at once, before the reply arrives; FriendRequestCallback then sets the final
 * state.
 */
package com.alvoria.meike.profile;

import android.view.View;

import com.alvoria.meike.friends.api.FriendRequest;

class FriendRequestClickListener implements View.OnClickListener {
    
    final ProfileHeaderRender header;
    
    FriendRequestClickListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        FriendRequest req = new FriendRequest();
        req.buildParams(header.actor.getUid());
        req.requestAsyncSimple(header.context, new FriendRequestCallback(this));

        header.showAddFriendRow();
    }
    
}
