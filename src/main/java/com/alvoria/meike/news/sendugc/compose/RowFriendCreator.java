/*
 * Parcelable creator that rebuilds RowFriend objects through RowFriend's Parcel constructor and
 * allocates RowFriend arrays.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class RowFriendCreator implements Parcelable.Creator {
	RowFriendCreator() {
	}
	
	public RowFriend createFromParcel(Parcel parcel) {
		return new RowFriend(parcel);
	}
	
	public RowFriend[] newArray(int size) {
		return new RowFriend[size];
	}
}
