/*
 * A comment-list entry. The shared fields and identity come from IMsgListItem, and this class adds
 * action, time, comment, companion and picture fields. fromJson fills the base fields first
 * through fillFromJson, so a missing newsid is rejected before anything else is read. The Parcel
 * constructor reads back exactly the order writeToParcel writes, with the base fields first.
 */
package com.alvoria.meike.message.adapter;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.text.SpannableStringBuilder;

import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommmetListItem extends IMsgListItem
{
    public static final android.os.Parcelable.Creator CREATOR = new CommentItemCreator();
    public long actionId;
    public int actionSubtype;
    public int actionType;
    public long mtime;
    public String mtimeStr;
    public int unreadNum;
    public IntroItem description;
    public String lastComment;
    public List withFriends;
    public SpannableStringBuilder spannableText;
    public String picUrl;

    public CommmetListItem()
    {
        // -1 is the same value fromJson uses when mtime is absent.
        mtime = -1L;
        description = new IntroItem();
    }

    public CommmetListItem(Parcel parcel)
    {
        super(parcel);
        mtime = -1L;
        description = new IntroItem();
        unreadNum = parcel.readInt();
        mtime = parcel.readLong();
        mtimeStr = parcel.readString();
        actionId = parcel.readLong();
        actionType = parcel.readInt();
        actionSubtype = parcel.readInt();
        lastComment = parcel.readString();
        description.title = parcel.readString();
        withFriends = new ArrayList();
        // Entries are rebuilt with KxActor.CREATOR. Because the list is always allocated here,
        // withFriends is non-null after unparcelling even if it was null when written.
        parcel.readTypedList(withFriends, KxActor.CREATOR);
        picUrl = parcel.readString();
    }

    public static CommmetListItem fromJson(JSONObject jsonobject)
    {
        Preconditions.checkNotNull(jsonobject);
        // fillFromJson returns the instance it was given, so the cast cannot fail.
        CommmetListItem commmetlistitem = (CommmetListItem)fillFromJson(jsonobject, new CommmetListItem());
        // Absent numeric keys become -1 and absent string keys become null.
        commmetlistitem.unreadNum = jsonobject.optInt("unreadnum", -1);
        commmetlistitem.mtime = jsonobject.optLong("mtime", -1L);
        commmetlistitem.mtimeStr = jsonobject.optString("mtimeStr", null);
        commmetlistitem.actionId = jsonobject.optLong("actionid", -1L);
        commmetlistitem.actionType = jsonobject.optInt("actionType", -1);
        commmetlistitem.actionSubtype = jsonobject.optInt("actionSubtype", -1);
        commmetlistitem.description.title = jsonobject.optString("description", null);
        commmetlistitem.lastComment = jsonobject.optString("lastcomment", null);
        JSONArray jsonarray = jsonobject.optJSONArray("bewith");
        if(jsonarray == null)
        {
            // withFriends stays null when the bewith key is missing, so readers must check for
            // null.
            commmetlistitem.withFriends = null;
        } else
        {
            // Array entries that are not JSON objects are skipped; for example [{...}, 5, {...}]
            // yields a list of two.
            int i = jsonarray.length();
            commmetlistitem.withFriends = new ArrayList(i);
            for(int j = 0; j < i;j++)
                if (jsonarray.optJSONObject(j) != null) 
                	commmetlistitem.withFriends.add(Friend.fromJsonOrNull(jsonarray.optJSONObject(j)));

        }
        // picUrl is filled only for logo and photo actions; for any other action type it stays
        // null.
        if(commmetlistitem.actionType == NewsKind.logo.code || commmetlistitem.actionType == NewsKind.photo.code)
        {
            JSONObject jsonobject1 = jsonobject.optJSONObject("pic");
            String s;
            if(jsonobject1 == null)
                s = null;
            else
                s = jsonobject1.optString("url", null);
            commmetlistitem.picUrl = s;
        }
        return commmetlistitem;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Equality comes from IMsgListItem: same class, cate and newsId, with every other field
     * ignored.
     */
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    public int hashCode()
    {
        return super.hashCode();
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeInt(unreadNum);
        parcel.writeLong(mtime);
        parcel.writeString(mtimeStr);
        parcel.writeLong(actionId);
        parcel.writeInt(actionType);
        parcel.writeInt(actionSubtype);
        parcel.writeString(lastComment);
        parcel.writeString(description.title);
        // Must match the constructor's order: unreadNum, mtime, mtimeStr, actionId, actionType,
        // actionSubtype, lastComment, title, withFriends, picUrl.
        parcel.writeTypedList(withFriends);
        parcel.writeString(picUrl);
    }
}
