/*
 * Rebuilds CheckinActor objects from a Parcel through its Parcel constructor, and allocates typed
 * arrays for parcelled lists.
 */
package com.alvoria.meike.poi;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckinActorCreator implements Parcelable.Creator {
	@Override
	public CheckinActor createFromParcel(Parcel source) {
		return new CheckinActor(source);
	}

	@Override
	public CheckinActor[] newArray(int size) {
		return new CheckinActor[size];
	}
}
