/*
 * A Parcelable creator: it rebuilds PoiItemWrapper objects through the wrapper's Parcel
 * constructor and allocates arrays of them.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiWrapperCreator implements Parcelable.Creator<PoisAdapter.PoiItemWrapper> {

	@Override
	public PoisAdapter.PoiItemWrapper createFromParcel(Parcel source) {
		return new PoisAdapter.PoiItemWrapper(source);
	}

	@Override
	public PoisAdapter.PoiItemWrapper[] newArray(int size) {
		return new PoisAdapter.PoiItemWrapper[size];
	}
}
