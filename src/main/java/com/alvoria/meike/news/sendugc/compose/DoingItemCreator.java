/*
 * Rebuilds ActionDoingAdapter.DoingItem objects from a Parcel through its Parcel constructor and
 * allocates typed arrays of them for Parcelable.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class DoingItemCreator implements Parcelable.Creator<ActionDoingAdapter.DoingItem> {
    @Override
    public ActionDoingAdapter.DoingItem createFromParcel(Parcel in) {
        return new ActionDoingAdapter.DoingItem(in);
    }

    @Override
    public ActionDoingAdapter.DoingItem[] newArray(int size) {
        return new ActionDoingAdapter.DoingItem[size];
    }
}
