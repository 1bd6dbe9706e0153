/*
 * Extends KxActor with relationship data parsed from JSON: a status, an invite id and type, a
 * source, a distance string, and an outside-site uid and site name. fromJsonOrNull fills the
 * shared actor fields and these extras, then parseFriend overwrites site and outUid from the
 * outside-site keys. Equality adds outUid to KxActor's uid and faceId checks. Parceling carries
 * only what KxActor writes, so the Friend-specific fields come back at their defaults.
 */
package com.alvoria.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.R;

import org.json.JSONObject;

public class Friend extends KxActor {
	
	int faceId2;
	String distance;
	RelationType status;
	int inviteId;
	int inviteType;
	String source;
	// 站外好友 
	private String site = "kx";
	private String outUid;

	public Friend() {
		
	}

	public Friend(Parcel source) {
		super(source);
	}

	public Friend setFaceId2(int faceId2) {
		this.faceId2 = faceId2;
		return this;
	}

	public String getOutUid() {
		return this.outUid;
	}

	@Override
	public void setType(FaceType type) {
		this.type = type;
	}

	@Override
	public FaceType getType() {
		return type;
	}

	public void setStatus(RelationType status) {
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public RelationType getStatus() {
		return status;
	}

	public void setInviteId(int inviteId) {
		this.inviteId = inviteId;
	}

	public void setInviteType(int inviteType) {
		this.inviteType = inviteType;
	}

	public int getInviteId() {
		return inviteId;
	}

	public int getInviteType() {
		return inviteType;
	}

	public String getSource() {
		return source;
	}

	public String getDistance() {
		return distance;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (super.equals(obj) == false) {
			return false;
		}
		Friend o = (Friend) obj;
		// Two null outUids count as equal, while a null and a non-null outUid do not.
		if (this.outUid == null) {
			if (o.outUid != null) {
				return false;
			}
		} else if (!this.outUid.equals(o.outUid)) {
			return false;
		}
		return true;
	}

	/**
	 * Mixes outUid into KxActor's hash so equal friends hash alike; a null outUid contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((this.outUid == null) ? 0 : this.outUid.hashCode());
		return result;
	}

	/**
	 * Returns null for null JSON. Missing keys default to -1 for uid, faceid and status, to 0 for
	 * sex, type, inviteid and invitetype, and to an empty string for kxuid, source and distance.
	 * The "mobile" value is stored as logo, and "logo" becomes the avatar URL.
	 */
	public static Friend fromJsonOrNull(final JSONObject json) {
		Friend val = null;
		if (json != null) {
			val = new Friend();
			val.uid = json.optInt("uid", -1);
			val.outUid = json.optString("kxuid");
			val.setFaceId(json.optInt("faceid", -1));
			val.name = json.optString("name", null);
			val.logo = json.optString("mobile", null);
			val.setAvatarUrl(json.optString("logo", null));
			val.setGenderCode(json.optInt("sex", 0));
			val.setCoverUrl(json.optString("cover", null));
			val.type = FaceType.fromId(json.optInt("type", 0));
			val.status = RelationType.fromValue(json.optInt("status", -1));
			val.inviteId = json.optInt("inviteid"); 
			val.inviteType = json.optInt("invitetype");			
			val.source = json.optString("source");
			val.distance = json.optString("distance");
		}
		return val;
	}
	
	/**
	 * 从json中解析出一个站内好友,或者一个站外好友 
	 * @param json
	 * @return
	 */
	public static Friend parseFriend(JSONObject json) {
		
		Friend user = Friend.fromJsonOrNull(json);		
		if (user != null) {
			String site = json.optString("site");
			user.site = site;
			// out_uid就是站外联系人的uid
			user.outUid = json.optString("out_uid");
		}		
		return user;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}

		@Override
		public Friend createFromParcel(Parcel source) {
			return new Friend(source);
		}
	};

	/**
	 * @return the faceId2
	 */
	public int getFaceId2() {
		return faceId2;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}


	/**
	 * NORMAL flips to FAKE_NAME_A, and every other value, null included, flips to NORMAL.
	 */
	public static FaceType flipType(FaceType type) {
		return type == FaceType.NORMAL ? FaceType.FAKE_NAME_A : FaceType.NORMAL;
	}

	/**
	 * NORMAL uses the normal face name string; any other type uses the fake-name string.
	 */
	public static String getFaceName(Context context, FaceType type) {
		int id = type == FaceType.NORMAL ? R.string.facename_nomral : R.string.facename_fakea;
		return context.getString(id);
	}
	
	
}
