package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.KXApplication;

import org.json.JSONObject;

/**
 * Server timestamp with display text; the unit is the one used by the server time source and JSON
 * "ctime".
 */
public class When implements Parcelable {
    long ctime;
    String ctimeStr;

    public When() {
    }

    /**
     * Stamps the current server time with the fixed label "刚刚".
     */
    public static When now() {
        When w = new When();
        w.ctime = KXApplication.getInstance().getServerTime();
        w.ctimeStr = "刚刚";
        return w;
    }

    /**
     * Returns null for a null object. Missing fields become 0 and an empty string.
     */
    public static When parse(JSONObject json) {
        When w = null;
        if (json != null) {
            w = new When();
            w.ctime = json.optLong("ctime");
            w.ctimeStr = json.optString("ctimeStr");
        }
        return w;
    }

    public long getCtime() {
        return ctime;
    }

    public static final Parcelable.Creator CREATOR = new WhenCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return ctimeStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ctime);
        dest.writeString(ctimeStr);
    }
}
