/*
 * Rebuilds BooksAdapter.BookItem objects from a Parcel through its Parcel constructor and
 * allocates typed arrays of them for Parcelable.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;

final class BookItemCreator implements Parcelable.Creator<BooksAdapter.BookItem> {
    @Override
    public BooksAdapter.BookItem createFromParcel(Parcel in) {
        return new BooksAdapter.BookItem(in);
    }

    @Override
    public BooksAdapter.BookItem[] newArray(int size) {
        return new BooksAdapter.BookItem[size];
    }
}
