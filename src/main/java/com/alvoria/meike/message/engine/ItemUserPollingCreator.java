package com.alvoria.meike.message.engine;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemUserPollingCreator implements Parcelable.Creator<ItemUserPolling>{
	public ItemUserPolling createFromParcel(Parcel source) {
		return new ItemUserPolling(source);
	}

	public ItemUserPolling[] newArray(int size) {
		return new ItemUserPolling[size];
	}
}
