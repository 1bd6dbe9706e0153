/*
 * Parcelable creator that rebuilds MessageListItem objects from a Parcel through their Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.alvoria.meike.message.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageListItemCreator implements
		Parcelable.Creator<MessageListItem> {
	public MessageListItem createFromParcel(Parcel source) {
		return new MessageListItem(source);
	}

	public MessageListItem[] newArray(int size) {
		return new MessageListItem[size];
	}
}
