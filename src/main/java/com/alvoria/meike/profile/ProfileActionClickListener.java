/*
 * Sends an ignore request for the uid of the header's actor and shows the add-friend row right
 * away, before IgnoreFriendCallback receives the reply.
 */
package com.alvoria.meike.profile;

import android.view.View;

class ProfileActionClickListener implements View.OnClickListener {
    
    final ProfileHeaderRender header;
    
    ProfileActionClickListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        IgnoreFriendRequest req = new IgnoreFriendRequest();
        req.buildParams(header.actor.getUid());
        req.requestAsyncSimple(header.context, new IgnoreFriendCallback(this));

        header.showAddFriendRow();
    }
    
}
