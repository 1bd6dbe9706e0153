/*
 * Base for notice, request and comment list items. It parses the fields they share from JSON,
 * fixes the Parcel layout that subclasses extend by writing and reading super first, and defines
 * identity as the pair (cate, newsId).
 */
package com.alvoria.meike.message.adapter;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.user.Friend;

import org.json.JSONObject;

public class IMsgListItem
    implements Parcelable
{

    public static final android.os.Parcelable.Creator CREATOR = new IMsgListItemCreator();
    public int cate;
    public int fuid;
    public Friend user;
    public int uid;
    public int type;
    public int faceId;
    public long newsId;
    public IntroItem intro;

    public IMsgListItem()
    {
        // cate defaults to 0 here, but fillFromJson sets -1 when the key is absent.
        cate = 0;
        intro = new IntroItem();
    }

    public IMsgListItem(Parcel parcel)
    {
        cate = 0;
        intro = new IntroItem();
        // Must mirror writeToParcel: user, newsId, cate, title, faceId, uid, fuid, type.
        user = (Friend)parcel.readParcelable(Friend.class.getClassLoader());
        newsId = parcel.readLong();
        cate = parcel.readInt();
        intro.title = parcel.readString();
        faceId = parcel.readInt();
        uid = parcel.readInt();
        fuid = parcel.readInt();
        type = parcel.readInt();
    }

    /**
     * Fills the given instance and returns it, which lets each subclass cast the result to its own
     * type.
     */
    public static IMsgListItem fillFromJson(JSONObject jsonobject, IMsgListItem imsglistitem)
    {
        Preconditions.checkNotNull(jsonobject);
        Preconditions.checkNotNull(imsglistitem);
        long l = jsonobject.optLong("newsid", -1L);
        // A missing newsid reads as -1 and fails this check; an explicit -1 in the JSON is treated
        // the same way.
        Preconditions.checkArgument(-1L != l, "newsid can't be empty");
        imsglistitem.newsId = l;
        imsglistitem.intro.title = jsonobject.optString("content", null);
        imsglistitem.cate = jsonobject.optInt("cate", -1);
        imsglistitem.user = Friend.fromJsonOrNull(jsonobject.optJSONObject("user"));
        imsglistitem.fuid = jsonobject.optInt("fuid", -1);
        imsglistitem.uid = jsonobject.optInt("uid", -1);
        imsglistitem.faceId = jsonobject.optInt("faceid", -1);
        imsglistitem.type = jsonobject.optInt("type", -1);
        return imsglistitem;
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
        // Classes must match exactly, so a NoticeListItem never equals a RequestListItem even with
        // the same cate and newsId.
        if(getClass() != obj.getClass())
            return false;
        IMsgListItem imsglistitem = (IMsgListItem)obj;
        if(cate != imsglistitem.cate)
            return false;
        if(newsId != imsglistitem.newsId)
            return false;
        return true;
    }

    public int hashCode()
    {
        byte byte0 = 31;
        int i = byte0 * 1;
        // Built from the same two fields as equals, with newsId's high and low halves folded
        // together; for example, cate 2 and newsId 5 give (2 + 31) * 31 + 5 = 1028.
        return (cate + 31) * 31 + (int)(newsId ^ newsId >>> 32);
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeParcelable(user, i);
        parcel.writeLong(newsId);
        parcel.writeInt(cate);
        parcel.writeString(intro.title);
        parcel.writeInt(faceId);
        parcel.writeInt(uid);
        parcel.writeInt(fuid);
        parcel.writeInt(type);
    }
}
