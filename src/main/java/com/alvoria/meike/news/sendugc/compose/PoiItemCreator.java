/*
 * Parcelable creator that rebuilds PoisAdapter.PoiItem objects through the item's Parcel
 * constructor and allocates typed arrays of them.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiItemCreator implements Parcelable.Creator<PoisAdapter.PoiItem> {

	@Override
	public PoisAdapter.PoiItem createFromParcel(Parcel source) {
		return new PoisAdapter.PoiItem(source);
	}

	@Override
	public PoisAdapter.PoiItem[] newArray(int size) {
		return new PoisAdapter.PoiItem[size];
	}

}
