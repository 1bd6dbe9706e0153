/*
 * Parcelable creator that rebuilds MoviesAdapter.MovieItem objects by passing the parcel to the
 * item's Parcel constructor, and that allocates typed arrays of them.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class MovieItemCreator implements Parcelable.Creator<MoviesAdapter.MovieItem> {

	@Override
	public MoviesAdapter.MovieItem createFromParcel(Parcel source) {
		return new MoviesAdapter.MovieItem(source);
	}

	@Override
	public MoviesAdapter.MovieItem[] newArray(int size) {
		return new MoviesAdapter.MovieItem[size];
	}

}
