/*
 * Holds one friend or contact record and carries it through a Parcel. Two records are equal when
 * uid and source both match, nulls included, and hashCode combines the same two fields. The Parcel
 * constructor reads fields in writeToParcel's order and rebuilds address from a stored URL string.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.user.Gender;

/**
 * 好友或联系人记录
 * 
 */
public class RowFriend implements Parcelable {
	public int friendId;
	public String nickname;
	public String remark;
	public FriendSourceType source;
	public Gender user;
	public String uid;
	public MediaUrl address;

	public RowFriend() {
	}
	
	public RowFriend(Parcel parcel) {
		friendId = parcel.readInt();
		nickname = parcel.readString();
		remark = parcel.readString();
		source = FriendSourceType.fromValue(parcel.readInt());
		user = Gender.fromValue(parcel.readInt());
		uid = parcel.readString();
		// Contact records load their image from the mobile contact source, and all others from a
		// URL.
		final ImageSource src = source == FriendSourceType.CONTACT
				? ImageSource.MOBILE_CONTACT : ImageSource.URL;
		final String urlPart = parcel.readString();
		// An empty or null URL string gives back a null address, matching the null written for a
		// missing address.
		address = TextUtils.isEmpty(urlPart) ? null
				: new MediaUrl(urlPart, src);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		RowFriend other = (RowFriend) o;
		// Two null uids count as equal.
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
				return false;
		return source == other.source;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (uid == null ? 0 : uid.hashCode());
		return prime * result + (source == null ? 0 : source.hashCode());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(friendId);
		dest.writeString(nickname);
		dest.writeString(remark);
		dest.writeInt(source.size());
		dest.writeInt(user.getValue());
		dest.writeString(uid);
		dest.writeString(address == null ? null : address.url);
	}
	
	public static final Creator CREATOR = new RowFriendCreator();
}
