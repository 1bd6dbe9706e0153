/*
 * Rebuilds RecordUGC objects from a Parcel through RecordUGC's Parcel constructor and makes typed
 * arrays for unparceling.
 */
package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

final class RecordUGCCreator implements
		Parcelable.Creator<RecordUGC> {
	@Override
	public RecordUGC createFromParcel(Parcel parcel) {
		return new RecordUGC(parcel);
	}

	@Override
	public RecordUGC[] newArray(int i) {
		return new RecordUGC[i];
	}
}
