package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads ctime, then ctimeStr. This must match the order in which When writes them.
 */
final class WhenCreator implements Parcelable.Creator<When> {
	@Override
	public When createFromParcel(Parcel parcel) {
		When w = new When();
		w.ctime = parcel.readLong();
		w.ctimeStr = parcel.readString();
		return w;
	}

	@Override
	public When[] newArray(int i) {
		return new When[i];
	}
}
