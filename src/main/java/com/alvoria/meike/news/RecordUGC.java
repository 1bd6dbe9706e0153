package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Audio clip of a record item. Equality and hash use only the url, so two clips with the same url
 * but different playtimes are equal.
 */
public class RecordUGC implements Parcelable{
    private String url;
    private int playtime;
    
    public RecordUGC(){}
    public RecordUGC(String url, int playtime) {
        this.url = url;
        this.playtime = playtime;
    }
    
    /**
     * Returns null for a null object, and NewsItem then treats the item as having no recording. A
     * missing url becomes an empty string.
     */
    public static RecordUGC parse(JSONObject json){
        RecordUGC r = null;
        if (json != null){
            r = new RecordUGC();
            r.url = json.optString("url");
            r.playtime = json.optInt("playtime");
        }
        return r;
    }
    public String getUrl() {
        return url;
    }
    public int getPlaytime() {
        return playtime;
    }
    

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RecordUGC other = (RecordUGC) obj;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }
    public static final Parcelable.Creator CREATOR = new RecordUGCCreator();

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(playtime);
    }
    /**
     * Reads url and then playtime, the same order writeToParcel uses.
     */
    public RecordUGC(Parcel in) {
        url = in.readString();
        playtime = in.readInt();
    }
    

}
