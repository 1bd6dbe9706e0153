/*
 * Rebuilds TvsAdapter.TvProgramItem objects from a Parcel through its Parcel constructor and
 * allocates typed arrays of them for Parcelable.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class TvProgramItemCreator implements Parcelable.Creator<TvsAdapter.TvProgramItem> {
    @Override
    public TvsAdapter.TvProgramItem createFromParcel(Parcel in) {
        return new TvsAdapter.TvProgramItem(in);
    }

    @Override
    public TvsAdapter.TvProgramItem[] newArray(int size) {
        return new TvsAdapter.TvProgramItem[size];
    }
}
