package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds UserComment through its Parcel constructor, which handles the field order.
 */
final class UserCommentCreator implements Parcelable.Creator {

    @Override
    public UserComment createFromParcel(Parcel source) {
        return new UserComment(source);
    }

    @Override
    public UserComment[] newArray(int size) {
        return new UserComment[size];
    }
}
