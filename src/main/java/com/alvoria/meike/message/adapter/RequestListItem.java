/*
 * A request entry that adds a result code, a creation time and a message to the shared
 * IMsgListItem fields, using the same JSON and Parcel pattern as the other list items.
 */
package com.alvoria.meike.message.adapter;

import com.alvoria.util.Preconditions;
import android.os.Parcel;

import org.json.JSONObject;

public class RequestListItem extends IMsgListItem
{

    public static final android.os.Parcelable.Creator CREATOR = new RequestListItemCreator();
    public long ctime;
    public String message;
    public int result;

    public RequestListItem()
    {
        // -1 matches the value fromJson uses when ctime is absent.
        ctime = -1L;
    }

    public RequestListItem(Parcel parcel)
    {
        super(parcel);
        ctime = -1L;
        // Read in the order writeToParcel writes after the base fields: result, ctime, message.
        result = parcel.readInt();
        ctime = parcel.readLong();
        message = parcel.readString();
    }

    public static RequestListItem fromJson(JSONObject jsonobject)
    {
        Preconditions.checkNotNull(jsonobject);
        RequestListItem requestlistitem = (RequestListItem)fillFromJson(jsonobject, new RequestListItem());
        // An absent result key reads as -1.
        requestlistitem.result = jsonobject.optInt("result", -1);
        requestlistitem.ctime = jsonobject.optLong("ctime", -1L);
        // fromJson always leaves message null; only a value set afterwards reaches the Parcel.
        requestlistitem.message = null;
        return requestlistitem;
    }

    public int describeContents()
    {
        return 0;
    }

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
        parcel.writeInt(result);
        parcel.writeLong(ctime);
        parcel.writeString(message);
    }
}
