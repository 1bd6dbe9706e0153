/*
 * Holds one news entry and writes it to a Parcel. BaseNewsCreator reads it back field by field.
 */
package com.alvoria.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news entry: title, text, link, picture, where it comes from and its score.
 */
public class BaseNews implements Parcelable {
	/**
	 * Android looks up this static field to rebuild entries from a Parcel.
	 */
	public static final Parcelable.Creator<BaseNews> CREATOR = new BaseNewsCreator();

	long id;
	String title;
	String content;
	String link;
	String imageUrl;
	String source;
	float score;

	@Override
	public int describeContents() {
		// 0 means the entry holds no file descriptors.
		return 0;
	}

	/** Same order as BaseNewsCreator reads. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(link);
		dest.writeString(imageUrl);
		dest.writeString(source);
		dest.writeFloat(score);
	}
}
