/*
 * Holds one locally stored photo's metadata and carries it between components through a Parcel.
 * The Parcel constructor and writeToParcel must handle the fields in exactly the same order, and
 * two photos count as equal whenever their photoId matches, whatever their other fields hold.
 */
package com.alvoria.meike.news.sendugc.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalPhoto implements Parcelable {
	public Uri uri;
	public String title;
	public String displayName;
	public String path;
	public String mimeType;
	public String thumbPath;
	public int photoId;
	public int rotation;
	public long dateTaken;
	public long size;
	/**
	 * selectedIndex and orderIndex are not written to the Parcel, so a photo rebuilt from one
	 * starts again at -1 for both.
	 */
	public int selectedIndex = -1;
	public int orderIndex = -1;

	public LocalPhoto() {
	}
	
	public LocalPhoto(Parcel source) {
		uri = source.readParcelable(null);
		title = source.readString();
		path = source.readString();
		mimeType = source.readString();
		thumbPath = source.readString();
		photoId = source.readInt();
		rotation = source.readInt();
		dateTaken = source.readLong();
		displayName = source.readString();
		size = source.readLong();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		LocalPhoto other = (LocalPhoto) o;
		return photoId == other.photoId;
	}

	@Override
	public int hashCode() {
		// Hashes only photoId so that it agrees with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + photoId;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeParcelable(uri, arg1);
		dest.writeString(title);
		dest.writeString(path);
		dest.writeString(mimeType);
		dest.writeString(thumbPath);
		dest.writeInt(photoId);
		dest.writeInt(rotation);
		dest.writeLong(dateTaken);
		dest.writeString(displayName);
		dest.writeLong(size);
	}

	public static final Creator CREATOR = new LocalPhotoCreator();
}
