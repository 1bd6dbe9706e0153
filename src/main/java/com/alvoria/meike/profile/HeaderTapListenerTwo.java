/*
 * Same effect as HeaderTapListener: any click on the bound view toggles the header's avatar
 * history.
 */
package com.alvoria.meike.profile;

import android.view.View;

class HeaderTapListenerTwo implements View.OnClickListener {

    final ProfileHeaderRender header;

    HeaderTapListenerTwo(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        header.toggleAvatarHistory();
    }
    
}
