/*
 * Rebuilds a BaseNews from a Parcel by reading id, title, content, link, image URL, source and
 * score in that fixed order, which must match the order in which they were written.
 */
package com.alvoria.news;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseNewsCreator implements Parcelable.Creator<BaseNews> {
	@Override
	public BaseNews createFromParcel(Parcel p) {
		BaseNews val = new BaseNews();
		val.id = p.readLong();
		val.title = p.readString();
		val.content = p.readString();
		val.link = p.readString();
		val.imageUrl = p.readString();
		val.source = p.readString();
		val.score = p.readFloat();
		return val;
	}

	@Override
	public BaseNews[] newArray(int size) {

		return new BaseNews[size];
	}
}
