/*
 * Rebuilds SnsItem objects from a Parcel and allocates SnsItem arrays of the requested size for
 * Android parceling.
 */
package com.alvoria.meike.sns;

import android.os.Parcel;
import android.os.Parcelable;

final class SnsItemCreator implements Parcelable.Creator {
	
	@Override
	public SnsItem createFromParcel(Parcel source) {
		return new SnsItem(source);
	}

	@Override
	public SnsItem[] newArray(int size) {
		return new SnsItem[size];
	}
	
}
