/*
 * Parcelable creator that rebuilds NoticeListItem objects from a Parcel through their Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.alvoria.meike.message.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeListItemCreator implements Parcelable.Creator<NoticeListItem>{
	public NoticeListItem createFromParcel(Parcel source) {
		return new NoticeListItem(source);
	}

	public NoticeListItem[] newArray(int size) {
		return new NoticeListItem[size];
	}
}
