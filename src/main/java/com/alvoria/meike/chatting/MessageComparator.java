/*
 * Orders chat messages for ActivityChatting.mergeMessages. Items with a create time come first, in
 * ascending time, and items whose createTime is -1 follow, ordered by sequence.
 */
package com.alvoria.meike.chatting;

import com.alvoria.meike.chatting.engine.MessageDetailItem;

import java.util.Comparator;

class  MessageComparator implements Comparator {

    // Items without a create time (-1) go last, ordered by sequence.
    public int compareItems(MessageDetailItem messagedetailitem, MessageDetailItem messagedetailitem1)
    {
        int i;
        // Example: createTime 100 against -1 returns -1, so the timed item sorts first; two -1
        // items with sequences 7 and 3 return a positive value, which places 3 first.
        if (messagedetailitem.createTime == -1L && messagedetailitem1.createTime == -1L)
            i = Long.compare(messagedetailitem.sequence, messagedetailitem1.sequence);
        else
        if (messagedetailitem.createTime == -1L && messagedetailitem1.createTime != -1L)
            i = 1;
        else
        if (messagedetailitem.createTime != -1L && messagedetailitem1.createTime == -1L)
            i = -1;
        else
            i = Long.compare(messagedetailitem.createTime, messagedetailitem1.createTime);
        return i;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((MessageDetailItem)obj, (MessageDetailItem)obj1);
    }

     MessageComparator(ActivityChatting chatting)
    {
        activity = chatting;
    }

    final ActivityChatting activity;
}
