/*
 * Reacts to the set-cover reply: on success it stores the new cover url on the current user's
 * current face and confirms with a toast. A failed call or an unsuccessful result does nothing.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.R;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

class SetCoverCallback implements EngineListener {
    
    final ProfileHeaderRender header;
    final String coverUrl;
    
    SetCoverCallback(ProfileHeaderRender header, String coverUrl) {
        this.header = header;
        this.coverUrl = coverUrl;
    }

    @Override
    public void onFailure() {
        
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            User user = UserManager.getCurrentUser();
            // With no current user the stored cover url is not updated, but the toast still shows.
            if (null != user) {
                user.getCurrentFaceInfo().setCoverUrl(coverUrl);
            }

            UiUtil.showToastRes(header.context, R.layout.layout_custom_toast, R.string.profile_save_as_my_cover_done);
        }
    }
    
}
