/*
 * Opens the friend selection screen for a result. It passes the host's current selectedFriends
 * under the extra key "seleted_friend" and uses SendUgcConstants.addFriendTab as the request code,
 * so the reply can be told apart from other results. The receiving screen must read the key
 * spelled exactly as here.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.Intent;
import android.view.View;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ActivitySelectWithFriends;
import com.alvoria.meike.news.sendugc.SendUgcConstants;

class SelectFriendsClickListener implements View.OnClickListener {

    SelectFriendsClickListener(WithFriendsView host, KXDownloadPicActivity activity) {
        owner = host;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivitySelectWithFriends.class);
        intent.putParcelableArrayListExtra("seleted_friend", owner.selectedFriends);
        activity.startActivityForResult(intent, SendUgcConstants.addFriendTab);
    }
    
    final WithFriendsView owner;
    final KXDownloadPicActivity activity;
}
