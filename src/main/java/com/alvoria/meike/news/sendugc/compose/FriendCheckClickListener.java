/*
 * Forwards a friend row's checkbox click to the holder's friend source. If the box is checked
 * after the click, onPicked gets the row's friend; otherwise onRemoved does.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;

class FriendCheckClickListener implements View.OnClickListener {

    FriendCheckClickListener(FriendItemHolder holder, RowFriend friend) {
        owner = holder;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {
        if (owner.checkBox.isChecked()) {
            owner.friendSource.onPicked(friend);

        } else {
            owner.friendSource.onRemoved(friend);
        }
    }

    final FriendItemHolder owner;
    final RowFriend friend;
}
