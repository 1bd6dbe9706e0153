/*
 * Rebuilds KXLinkInfo objects and arrays from a Parcel by handing each Parcel to the
 * KXLinkInfo(Parcel) constructor.
 */
package com.alvoria.meike.views.introview;

import android.os.Parcel;
import android.os.Parcelable;

final class KXLinkInfoCreator implements Parcelable.Creator<KXLinkInfo> {
	@Override
	public KXLinkInfo createFromParcel(Parcel p) {

		return new KXLinkInfo(p);
	}

	@Override
	public KXLinkInfo[] newArray(int size) {

		return new KXLinkInfo[size];
	}
}
