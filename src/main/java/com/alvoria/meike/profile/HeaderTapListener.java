/*
 * A tap on the bound view shows or hides the header's avatar history through toggleAvatarHistory.
 */
package com.alvoria.meike.profile;

import android.view.View;

class HeaderTapListener implements View.OnClickListener {
    
    final ProfileHeaderRender header;
    
    HeaderTapListener(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.toggleAvatarHistory();
    }
    
}
