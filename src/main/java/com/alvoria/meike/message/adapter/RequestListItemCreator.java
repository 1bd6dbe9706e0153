/*
 * Parcelable creator that rebuilds RequestListItem objects from a Parcel through their Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.alvoria.meike.message.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestListItemCreator implements Parcelable.Creator<RequestListItem>{
	public RequestListItem createFromParcel(Parcel source) {
		return new RequestListItem(source);
	}

	public RequestListItem[] newArray(int size) {
		return new RequestListItem[size];
	}
}
