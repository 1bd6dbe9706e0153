package com.alvoria.meike.profile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProfileHeaderRender$AvatarHistoryItem implements Parcelable {

	public static final Creator CREATOR = new AvatarHistoryItemCreator();

	public String logoId;

	public String url;

	public ProfileHeaderRender$AvatarHistoryItem() {

	}

	/**
	 * Fields are read in the order writeToParcel writes them; both sides must change together.
	 */
	public ProfileHeaderRender$AvatarHistoryItem(Parcel in) {
		this.logoId = in.readString();
		this.url = in.readString();
	}

	/**
	 * A null object gives a null item. Missing keys give empty strings through optString.
	 */
	public static ProfileHeaderRender$AvatarHistoryItem fromJson(JSONObject object) {
		ProfileHeaderRender$AvatarHistoryItem item = null;
		if (object != null) {
			item = new ProfileHeaderRender$AvatarHistoryItem();
			item.url = object.optString("url");
			item.logoId = object.optString("logoid");
		}
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(logoId);
		dest.writeString(url);
	}
}
