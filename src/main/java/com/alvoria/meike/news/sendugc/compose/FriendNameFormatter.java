/*
 * Supplies a friend's nickname both as display name and, through toKey, as key. toKey casts its
 * argument to RowFriend, so it accepts only those.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.log.CacheKeyProvider;

class FriendNameFormatter implements CacheKeyProvider {

    FriendNameFormatter(WithFriendsView with) {
        owner = with;
    }

    public String getFriendName(RowFriend friend) {
        return friend.nickname;
    }

    @Override
    public String toKey(Object data) {
        return getFriendName((RowFriend) data);
    }
    
    final WithFriendsView owner;
}
