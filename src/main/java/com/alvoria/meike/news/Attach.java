package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;

import org.json.JSONObject;

/**
 * Image attachment parsed from a news item's "pics" array; the url stays null when the JSON url is
 * missing or empty, so callers must check getUrl().
 */
public class Attach implements Parcelable, ImageInfo {
    int width;
    int height;
    MediaUrl url;

    /**
     * Returns null for a null object, otherwise an Attach whose width and height default to 0 when
     * absent.
     */
    public static Attach parse(JSONObject json) {
        Attach a = null;
        if (json != null) {
            a = new Attach();
            a.width = json.optInt("width");
            a.height = json.optInt("height");
            String url = json.optString("url");
            a.url = TextUtils.isEmpty(url) ? null : new MediaUrl(url, ImageSource.URL);
        }
        return a;
    }

    @Override
    public MediaUrl getUrl() {
        return url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setUrl(MediaUrl url) {
        this.url = url;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public static final Parcelable.Creator CREATOR = new AttachCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null url is written as the URL source code plus a null string; the creator reads an
        // empty string back as a null url, so the round trip holds.
        if (url == null) {
            dest.writeInt(ImageSource.URL.code());
            dest.writeString(null);
        } else {
            dest.writeInt(url.source.code());
            dest.writeString(url.url);
        }
        // Height goes before width here, and AttachCreator must read them in that same order.
        dest.writeInt(height);
        dest.writeInt(width);
    }
}
