/*
 * Parcelable creator that rebuilds TvsAdapter.TvItem objects through their Parcel constructor and
 * allocates TvItem arrays.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class TvItemCreator implements Parcelable.Creator {
	TvItemCreator() {
	}
	
	public TvsAdapter.TvItem createFromParcel(Parcel parcel) {
		return new TvsAdapter.TvItem(parcel);
	}
	
	public TvsAdapter.TvItem[] newArray(int size) {
		return new TvsAdapter.TvItem[size];
	}
}
