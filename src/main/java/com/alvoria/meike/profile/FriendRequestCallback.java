/*
 * Handles the friend-request reply for the listener that sent it: a successful result sets the
 * relation to requesting, and a failed call or unsuccessful result returns the header to the
 * stranger view.
 */
package com.alvoria.meike.profile;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class FriendRequestCallback implements EngineListener {
    
    final FriendRequestClickListener owner;
    
    FriendRequestCallback(FriendRequestClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onFailure() {
        owner.header.showStrangerView();
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            owner.header.setRelation(FriendStatus.requesting);
        } else {
            owner.header.showStrangerView();
        }
    }
    
}
