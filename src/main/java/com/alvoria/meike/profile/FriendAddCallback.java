/*
 * Handles the add-friend reply: only a successful result moves the header to the normal-friend
 * relation, and a failed call or unsuccessful result brings back the requested view.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class FriendAddCallback implements EngineListener {
    
    final ProfileHeaderRender header;
    
    FriendAddCallback(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    public void onFailure() {
        header.showRequestedView();
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            header.setRelation(FriendStatus.normalfriend);
        } else {
            header.showRequestedView();
        }
    }
    
}
