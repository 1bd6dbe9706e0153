/*
 * On click, a user with several faces gets the popup anchored to the clicked view to pick one;
 * otherwise a friend request goes out at once with the current face id.
 */
package com.alvoria.meike.profile;

import android.view.View;

import com.alvoria.user.UserManager;

class ChangeCoverClickListener implements View.OnClickListener {
    
    final ProfileHeaderRender header;
    
    ChangeCoverClickListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getCurrentUser().hasMultipleFaces()) {
            header.showPopup(v);
        } else {
            header.requestFriend(UserManager.getCurrentUser()
                    .getCurrentFaceId());
        }
    }
    
}
