/*
 * Rebuilds Contact objects from a Parcel through Contact's Parcel constructor and makes typed
 * arrays of them.
 */
package com.alvoria.meike.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of Contact.
 */
final class ProfileFriendsRender implements Parcelable.Creator {
	@Override
	public Contact createFromParcel(Parcel source) {
		return new Contact(source);
	}

	@Override
	public Contact[] newArray(int size) {
		return new Contact[size];
	}
}
