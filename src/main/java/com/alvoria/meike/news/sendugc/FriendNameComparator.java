/*
 * Sorts RowFriend rows by their remark strings using String.compareTo, so the order is
 * lexicographic and case-sensitive.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.meike.news.sendugc.compose.RowFriend;

import java.util.Comparator;

class FriendNameComparator implements Comparator
{
    final LoadFriendsTask owner;

    FriendNameComparator(LoadFriendsTask owner)
    {
        this.owner = owner;
    }

    public int compareFriends(RowFriend a, RowFriend b)
    {
        return a.remark.compareTo(b.remark);
    }

    @Override
    public int compare(Object a, Object b)
    {
        // The raw Comparator casts both arguments, so any element that is not a RowFriend throws
        // ClassCastException.
        return compareFriends((RowFriend)a, (RowFriend)b);
    }
}
