package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;

/**
 * Reads the layout written by Attach.writeToParcel: source code, url string, height, then width.
 */
final class AttachCreator implements Parcelable.Creator {
    @Override
    public Attach createFromParcel(Parcel source) {
        Attach a = new Attach();
        int code = source.readInt();
        String url = source.readString();
        // The source code is read even when the url is empty, so the parcel position stays aligned
        // for height and width.
        a.url = TextUtils.isEmpty(url) ? null : new MediaUrl(url, ImageSource.fromCode(code));
        a.height = source.readInt();
        a.width = source.readInt();
        return a;
    }

    @Override
    public Attach[] newArray(int size) {
        return new Attach[size];
    }
}
