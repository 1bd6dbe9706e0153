/*
 * Rebuilds Footprint objects from a Parcel through Footprint's Parcel constructor and makes typed
 * arrays for unparceling.
 */
package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

final class FootprintCreator implements Parcelable.Creator<Footprint> {
	@Override
	public Footprint createFromParcel(Parcel parcel) {
		return new Footprint(parcel);
	}

	@Override
	public Footprint[] newArray(int i) {
		return new Footprint[i];
	}
}
