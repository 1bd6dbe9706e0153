/*
 * One conversation row in the message list. Identity is the friend's uid, and a subset of the
 * fields travels through a Parcel.
 */
package com.alvoria.meike.message.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.user.Friend;

public class MessageListItem
    implements Parcelable
{

    public static final android.os.Parcelable.Creator CREATOR = new MessageListItemCreator();
    public long id;
    public String content;
    public Friend friend;
    public int msgType;
    public int sortOrder;
    public boolean selected;
    public int unread;
    public int faceId;
    public long mtime;
    public boolean isFromFriend;
    public int status;

    public MessageListItem()
    {
        id = -1L;
        selected = false;
        sortOrder = 0;
    }

    public MessageListItem(Parcel parcel)
    {
        id = -1L;
        selected = false;
        sortOrder = 0;
        int i = parcel.readInt();
        boolean flag = false;
        // selected is stored as an int, and any value other than 1 reads back as false.
        if(i == 1)
            flag = true;
        selected = flag;
        id = parcel.readLong();
        msgType = parcel.readInt();
        content = parcel.readString();
        friend = (Friend)parcel.readParcelable(Friend.class.getClassLoader());
        unread = parcel.readInt();
        sortOrder = parcel.readInt();
    }

    public int describeContents()
    {
        return 0;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        MessageListItem messagelistitem = (MessageListItem)obj;
        // Only the friend uid is compared, so both items need a non-null friend. This lets a
        // freshly loaded row match the entry already in a list.
        if(friend.getUid() != messagelistitem.friend.getUid())
            return false;
        return true;
    }

    public int hashCode()
    {
        byte byte0 = 31;
        int i = byte0 * 1;
        // Consistent with equals; for example, uid 1000 hashes to 1031.
        return friend.getUid() + 31;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        int j;
        if(selected)
            j = 1;
        else
            j = 0;
        // Written in the order selected, id, msgType, content, friend, unread, sortOrder. faceId,
        // mtime, isFromFriend and status are not written, so they hold default values after
        // unparcelling.
        parcel.writeInt(j);
        parcel.writeLong(id);
        parcel.writeInt(msgType);
        parcel.writeString(content);
        parcel.writeParcelable(friend, i);
        parcel.writeInt(unread);
        parcel.writeInt(sortOrder);
    }
}
