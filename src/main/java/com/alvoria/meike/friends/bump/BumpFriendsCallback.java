/*
 * Handles the NearbyFriends result for ActivityBumpFriend. On success it replaces the shared
 * friends list and refreshes the adapter, then picks the list or the empty view, hides the
 * spinner, restarts detection, stops the animation and schedules the sound.
 */
package com.alvoria.meike.friends.bump;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.List;

class BumpFriendsCallback implements EngineListener {
    final ActivityBumpFriend activity;

    BumpFriendsCallback(ActivityBumpFriend friend) {
        activity = friend;
    }

    @Override
    public void onFailure() {
        // A failed request restores the same idle state but skips the sound and leaves the list
        // and layouts as they were.
        activity.progressBar.setVisibility(View.GONE);
        activity.sensorManager.start();
        activity.stopBumpAnimation();
    }

    @Override
    public void onSuccess(EngineResult result) {
        if (EngineResult.isSuccess(result)) {
            List list = result.getItems();
            activity.friends.clear();
            activity.friends.addAll(list);
            activity.friendAdapter.setItemsAndNotify(activity.friends, true);
        } else {
            // On an error result the previous list is kept, so the layout choice below still
            // reflects the old items.
            activity.showError(result);
        }
        // e.g. 3 items show the result layout and hide the loading layout and empty text; 0 items
        // keep the loading layout, show the empty text and hide the separator.
        if (activity.friends.size() > 0) {
            activity.resultLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.separatorView.setVisibility(View.GONE);
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.sensorManager.start();
        activity.stopBumpAnimation();
        activity.scheduleSound();
    }
}
