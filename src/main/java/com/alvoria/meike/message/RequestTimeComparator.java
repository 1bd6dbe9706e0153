/*
 * Orders MessageListItem objects by ascending mtime through Long.compare; compare casts both
 * arguments, so every element sorted with it must be a MessageListItem.
 */
package com.alvoria.meike.message;

import com.alvoria.meike.message.adapter.MessageListItem;

import java.util.Comparator;

class RequestTimeComparator implements Comparator {

    final MessageListPage owner;

    RequestTimeComparator(MessageListPage messageListPage) {
        owner = messageListPage;
    }

    public int compareByTime(MessageListItem a, MessageListItem b) {
        // Returns 0 when both times are equal.
        return Long.compare(a.mtime, b.mtime);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((MessageListItem) lhs, (MessageListItem) rhs);
    }
}
