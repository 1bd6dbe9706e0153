package com.alvoria.meike.message;

import com.alvoria.meike.message.adapter.MessageListItem;

import java.util.Comparator;

/**
 * Orders messages by time, oldest first.
 */
class RequestTimeComparator implements Comparator {

    final MessageListPage owner;

    RequestTimeComparator(MessageListPage messageListPage) {
        owner = messageListPage;
    }

    public int compareByTime(MessageListItem a, MessageListItem b) {
        // Never returns 0, so equal times are not treated as equal.
        return (a.mtime > b.mtime ? 1 : -1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((MessageListItem) lhs, (MessageListItem) rhs);
    }
}
