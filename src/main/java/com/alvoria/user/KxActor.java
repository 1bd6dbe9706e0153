/*
 * Adds profile details to Actor: a gender, a cover image, a logo string, a face id and a face
 * type, parsed from JSON or carried across a Parcel. Two parallel tables pair ten preset cover
 * URLs with bundled profile drawables by index, so a URL can be mapped to its local drawable.
 * After Actor's fields, the Parcel constructor reads gender code, cover source and URL, logo, face
 * id and type code, the same order writeToParcel writes them. Equality extends Actor's uid check
 * with faceId.
 */
package com.alvoria.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.R;

import org.json.JSONObject;

public class KxActor extends Actor {
	
	/**
	 * Entry i matches entry i of profileUrls, so the two arrays must keep the same length and
	 * order.
	 */
	private static final int[] profileDrawables = {
		R.drawable.page_profile_1,
		R.drawable.page_profile_2,
		R.drawable.page_profile_3,
		R.drawable.page_profile_4,
		R.drawable.page_profile_5,
		R.drawable.page_profile_6,
		R.drawable.page_profile_7,
		R.drawable.page_profile_8,
		R.drawable.page_profile_9,
		R.drawable.page_profile_10,
	};
	/**
	 * These preset cover URLs are matched by exact string equality.
	 */
	private static final String[] profileUrls = {
		"http://images.example/i/syscover/1.jpg",
		"http://images.example/i/syscover/2.jpg",
		"http://images.example/i/syscover/3.jpg",
		"http://images.example/i/syscover/4.jpg",
		"http://images.example/i/syscover/5.jpg",
		"http://images.example/i/syscover/6.jpg",
		"http://images.example/i/syscover/7.jpg",
		"http://images.example/i/syscover/8.jpg",
		"http://images.example/i/syscover/9.jpg",
		"http://images.example/i/syscover/10.jpg",
	};

	protected String logo;
	private int faceId;
    protected FaceType type;
    protected Gender gender;
    protected MediaUrl cover;
	
	public KxActor() {
	}
	
	public KxActor(Parcel source) {
		super(source);
		setGenderCode(source.readInt());
		ImageSource cs = ImageSource.fromCode(source.readInt());
		String cu = source.readString();
		cover = TextUtils.isEmpty(cu) ? null : new MediaUrl(cu, cs);
		setLogo(source.readString());
		setFaceId(source.readInt());
		setTypeCode(source.readInt());
	}

	/**
	 * Returns null for null JSON. uid and faceid default to -1, sex and type default to 0,
	 * "mobile" is stored as logo, and "logo" becomes the avatar URL.
	 */
	public static KxActor parseActor(JSONObject json) {
		KxActor user = null;
		if (json != null) {
			user = new KxActor();
			user.uid = json.optInt("uid", -1);
			user.setFaceId(json.optInt("faceid", -1));
			user.name = json.optString("name", null);
			
			user.logo = json.optString("mobile", null);
			user.setAvatarUrl(json.optString("logo", null));
			
			user.setGenderCode(json.optInt("sex", 0));
			user.setCoverUrl(json.optString("cover", null));
			user.type = FaceType.fromId(json.optInt("type", 0));
		}
		return user;
	}

	/**
	 * A null avatar gives 0, meaning no drawable; otherwise the URL lookup decides.
	 */
	public static int getDrawableForAvatar(MediaUrl avatar) {
		return (avatar == null) ? 0 : getProfileDrawableForUrl(avatar.url);
	}

	/**
	 * index must be 0 to 9, or the array access throws.
	 */
	public static int getProfileDrawable(int index) {
		return profileDrawables[index];
	}

	/**
	 * An empty or null URL falls back to the first drawable, and a URL not in profileUrls gives 0.
	 * Example: the third preset URL gives page_profile_3.
	 */
	public static int getProfileDrawableForUrl(String url) {
		int drawable = 0;
		if (!TextUtils.isEmpty(url)) {
			for (int i = 0; i < profileUrls.length; i++) {
				if (profileUrls[i].equals(url)) {
					drawable = profileDrawables[i];
					break;
				}
			}
		} else {
			drawable = profileDrawables[0];
		}
	    return drawable;
	}

	/**
	 * Gives the position of url in profileUrls, or -1 when it is absent, null included.
	 */
	public static int indexOfProfileUrl(String url) {
		int index = -1;
		for (int i = 0; i < profileUrls.length; i++) {
			if (profileUrls[i].equals(url)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public CharSequence getGenderPronoun(Context context) {
		// FEMALE yields the she string; any other gender, null included, yields he.
		return gender == Gender.FEMALE ? context.getText(R.string.she) : context.getText(R.string.he);
	}

	public void setType(FaceType type) {
		this.type = type;
	}

	/**
	 * @param g the gender to set
	 */
	public void setGender(Gender g) {
		gender = g;
	}

	public void setCover(MediaUrl cover) {
		this.cover = cover;
	}

	/**
	 * @return the cover
	 */
	public MediaUrl getCover() {
		return cover;
	}
	public void setTypeCode(final int code) {
		this.type = FaceType.fromId(code);
	}

	public void setCoverUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			cover = null;
		} else {
	        setCover(new MediaUrl(url, ImageSource.URL));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setFaceId(int faceId) {
		this.faceId = faceId;
	}

	/**
	 * Two actors are equal only when Actor's uid check passes and their faceIds match.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (super.equals(obj) == false) {
			return false;
		}
		if (!(obj instanceof KxActor)) {
			return false;
		}
		KxActor o = (KxActor) obj;
		return this.faceId == o.faceId;
	}

	
	public void setGenderCode(final int code) {
		this.gender = Gender.fromCode(code);
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + faceId;
		return result;
	}

	/**
	 * @return the type
	 */
	public FaceType getType() {
		return type;
	}

	/**
	 * @return the faceId
	 */
	public int getFaceId() {
		return faceId;
	}

	/**
	 * @return the gender
	 */
	public Gender getGender() {
		return gender;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// gender must be set before writing, because its code is read from it directly; parsing
		// sets it through setGenderCode.
		dest.writeInt(gender.code());
		if (cover == null) {
			dest.writeInt(ImageSource.URL.code());
			dest.writeString(null);
		} else {
			dest.writeInt(cover.source.code());
			dest.writeString(cover.url);
		}
		dest.writeString(logo);
		dest.writeInt(faceId);
		// A null type is written as -1 and read back through FaceType.fromId.
		dest.writeInt((type==null) ? -1 : type.id);
	}

	public static final Parcelable.Creator CREATOR = new ActorCreator();
}
