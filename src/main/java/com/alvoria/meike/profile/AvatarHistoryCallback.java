/*
 * Loads fetched avatar history into the profile header: a successful result replaces the header's
 * history list and refreshes its adapter, while a failure leaves both as they were.
 */
package com.alvoria.meike.profile;

import java.util.ArrayList;

import com.alvoria.engine.CallbackTask;
import com.alvoria.engine.EngineResult;

class AvatarHistoryCallback extends CallbackTask {
    
    final ProfileHeaderRender header;
    
    AvatarHistoryCallback(ProfileHeaderRender header) {
        this.header = header;
    }

    @Override
    protected void onSuccess(EngineResult result) {
        if(EngineResult.isSuccess(result)) {
            // Unchecked cast, so the result items must be an ArrayList of history items, which is
            // the type LogosRequest puts on its result.
            header.historyItems = (ArrayList<ProfileHeaderRender.AvatarHistoryItem>) result.getItems();
            header.avatarHistoryAdapter.setItems(header.historyItems);
            header.avatarHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure() {}
    
}
