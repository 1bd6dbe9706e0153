/*
 * Rebuilds PokeInfoItem objects from a Parcel through its Parcel constructor and makes typed
 * arrays for unpacking.
 */
package com.alvoria.meike.poke;

import android.os.Parcel;
import android.os.Parcelable;

final class PokeInfoItemCreator implements Parcelable.Creator
{
	@Override
	public PokeInfoItem createFromParcel(Parcel p)
	{
		return new PokeInfoItem(p);
	}

	@Override
	public PokeInfoItem[] newArray(int size)
	{
		return new PokeInfoItem[size];
	}
}
