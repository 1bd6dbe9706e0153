/*
 * Rebuilds Where objects from a Parcel through Where's Parcel constructor and makes typed arrays
 * for unparceling.
 */
package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

final class WhereCreator implements Parcelable.Creator<Where> {
	@Override
	public Where createFromParcel(Parcel parcel) {
		return new Where(parcel);
	}

	@Override
	public Where[] newArray(int i) {
		return new Where[i];
	}
}
