/*
 * A long press opens the header's cover menu, and that call's boolean tells Android whether the
 * press was consumed.
 */
package com.alvoria.meike.profile;

import android.view.View;

class HeaderLongClickListener implements View.OnLongClickListener {

    final ProfileHeaderRender header;
    
    HeaderLongClickListener(ProfileHeaderRender header) {
        this.header = header;
    }
    
    @Override
    public boolean onLongClick(View v) {
        return header.showCoverMenu();
    }
    
}
