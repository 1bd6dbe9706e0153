/*
 * Gives Parcelable the factory it needs to turn parcels back into KxActor objects.
 */
package com.alvoria.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds KxActor instances through its Parcel constructor for KxActor.CREATOR.
 */
final class ActorCreator implements Parcelable.Creator {
	@Override
	public KxActor createFromParcel(Parcel source) {
		return new KxActor(source);
	}

	@Override
	public KxActor[] newArray(int size) {
		// The array is empty of elements; Parcelable fills it one by one.
		return new KxActor[size];
	}
}
