/*
 * Lets Android rebuild LocalPhoto objects and arrays from a Parcel by delegating to LocalPhoto's
 * Parcel constructor.
 */
package com.alvoria.meike.news.sendugc.common;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalPhotoCreator implements Parcelable.Creator {
	@Override
	public LocalPhoto createFromParcel(Parcel arg0) {
		return new LocalPhoto(arg0);
	}

	@Override
	public LocalPhoto[] newArray(int arg0) {
		return new LocalPhoto[arg0];
	}

}
