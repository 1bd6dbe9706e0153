package com.alvoria.meike.message.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CommmetListItem objects from a Parcel and creates typed arrays of them.
 */
final class CommentItemCreator implements Parcelable.Creator {
    @Override
    public CommmetListItem createFromParcel(Parcel source) {
        return new CommmetListItem(source);
    }

    @Override
    public CommmetListItem[] newArray(int size) {
        return new CommmetListItem[size];
    }
}
