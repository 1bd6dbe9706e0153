/*
 * Extends the user model with check-in details parsed from the place-profile response, and carries
 * them across Parcel boundaries so that intents and saved state can hold it.
 */
package com.alvoria.meike.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.user.FaceType;
import com.alvoria.user.KxActor;

import org.json.JSONObject;

public class CheckinActor extends KxActor implements Parcelable {
	private int checkinCount;
	private String checkinTime;
	private String checkinNum;

	public CheckinActor() {
	}

	public CheckinActor(Parcel source) {
		super(source);
		checkinCount = source.readInt();
		checkinTime = source.readString();
		checkinNum = source.readString();
	}

	public String getCheckinNum() {
		return checkinNum;
	}

	/**
	 * Returns null for a null object. Missing keys fall back to -1 for uid and faceid, 0 for sex
	 * and type, 1 for checknum, and null for name and the URLs. ctime and checkinNum fall back to
	 * an empty string, as optString does without a default.
	 */
	public static CheckinActor fromJson(JSONObject json) {
		CheckinActor actor = null;
		if (json != null) {
			actor = new CheckinActor();
			actor.setUid(json.optInt("uid", -1));
			actor.setFaceId(json.optInt("faceid", -1));
			actor.setName(json.optString("name", null));
			// The mobile key feeds the logo field, while the logo key feeds the avatar URL.
			actor.logo = json.optString("mobile", null);
			actor.setAvatarUrl(json.optString("logo", null));
			actor.setGenderCode(json.optInt("sex", 0));
			actor.setCoverUrl(json.optString("cover", null));
			actor.type = FaceType.fromId(json.optInt("type", 0));
			actor.checkinCount = json.optInt("checknum", 1);
			actor.checkinTime = json.optString("ctime");
			actor.checkinNum = json.optString("checkinNum");
		}
		return actor;
	}

	/**
	 * The field order must mirror the Parcel constructor exactly, after the superclass data; a
	 * change on one side needs the same change on the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(checkinCount);
		dest.writeString(checkinTime);
		dest.writeString(checkinNum);
	}

	/**
	 * Android looks up this static CREATOR field when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new CheckinActorCreator();
}
