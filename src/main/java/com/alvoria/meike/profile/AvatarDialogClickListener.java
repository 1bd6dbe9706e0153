package com.alvoria.meike.profile;

import android.content.DialogInterface;

class AvatarDialogClickListener implements DialogInterface.OnClickListener {
    
    final ProfileHeaderRender header;
    
    AvatarDialogClickListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 saves the cover to the phone, item 1 makes it one's own; other indexes do nothing.
        if (which == 0) {
            header.setAsCover();
        } else if (which == 1) {
            header.saveCover();
        }
    }
    
}
