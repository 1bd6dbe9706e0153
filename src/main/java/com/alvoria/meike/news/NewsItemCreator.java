/*
 * Rebuilds NewsItem objects from a Parcel through NewsItem's Parcel constructor and makes typed
 * arrays for unparceling.
 */
package com.alvoria.meike.news;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsItemCreator implements Parcelable.Creator<NewsItem> {
	@Override
	public NewsItem createFromParcel(Parcel parcel) {
		return new NewsItem(parcel);
	}

	@Override
	public NewsItem[] newArray(int i) {
		return new NewsItem[i];
	}
}
