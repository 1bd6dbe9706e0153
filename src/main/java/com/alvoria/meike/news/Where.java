package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Place attached to a news item. x and y default to NaN when the JSON has no value for them.
 */
public class Where implements Parcelable {
    public String poiId, name, location, distance, mtime;
    public double x, y;

    public static Where parse(JSONObject json) {
        Where where = null;
        if (json != null) {
            where = new Where();
            where.poiId = json.optString("poiid");
            where.name = json.optString("name");
            where.location = json.optString("location");
            where.x = json.optDouble("x");
            where.y = json.optDouble("y");
            where.distance = json.optString("distance");
            where.mtime = json.optString("mtime");
        }
        return where;
    }

    /**
     * Needs positive coordinates, so NaN or zero fails. Also needs a non-empty poiId and name.
     */
    public boolean isValid() {
        return y > 0 && x > 0 && !TextUtils.isEmpty(poiId) && !TextUtils.isEmpty(name);
    }

    /**
     * Falls back to distance alone when location is empty. Note that a null distance is
     * concatenated as the text "null".
     */
    public String getDisplayText() {
        return TextUtils.isEmpty(location) ? distance : location + " " + distance;
    }

    public static final Parcelable.Creator CREATOR = new WhereCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return location;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // y is written before x, and Where(Parcel) reads them in that same order.
        dest.writeString(poiId);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeDouble(y);
        dest.writeDouble(x);
        dest.writeString(distance);
        dest.writeString(mtime);
    }

    public Where() {
    }

    public Where(Parcel in) {
        this.poiId = in.readString();
        this.name = in.readString();
        this.location = in.readString();
        this.y = in.readDouble();
        this.x = in.readDouble();
        this.distance = in.readString();
        this.mtime = in.readString();
    }
}
