/*
 * Parcelable creator that rebuilds IMsgListItem objects from a Parcel through their Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.alvoria.meike.message.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class IMsgListItemCreator implements Parcelable.Creator<IMsgListItem> {
	public IMsgListItem createFromParcel(Parcel source) {
		return new IMsgListItem(source);
	}

	public IMsgListItem[] newArray(int size) {
		return new IMsgListItem[size];
	}
}
