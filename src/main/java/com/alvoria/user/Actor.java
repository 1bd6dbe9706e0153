/*
 * Holds a user's numeric uid, name, avatar image and a string uid, and carries them across a
 * Parcel. Identity rests on the uid alone, since equals and hashCode both use only it. The Parcel
 * constructor reads uid, name, avatar source code and avatar URL in exactly the order
 * writeToParcel writes them. Subclasses append their own fields after these.
 */
package com.alvoria.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;

public class Actor implements Parcelable {

    int uid;
    String name;
    MediaUrl avatar;
    /**
     * kxUid is not written to the Parcel, so it is null after unparceling.
     */
    String kxUid;

    public Actor() {
        
    }

    public Actor(Parcel source) {
		uid = source.readInt();
		name = source.readString();
		ImageSource as = ImageSource.fromCode(source.readInt());
		String au = source.readString();
		// An empty URL, as written for a missing avatar, reads back as a null avatar.
		avatar = TextUtils.isEmpty(au) ? null : new MediaUrl(au, as);
	}

	/**
     * @return the avatar
     */
    public MediaUrl getAvatar() {
    	return avatar;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(MediaUrl avatar) {
    	this.avatar = avatar;
    }
    
    /**
     * An empty or null URL clears the avatar; any other URL is wrapped as a URL-sourced MediaUrl.
     */
    public void setAvatarUrl(String url) {
    	if (TextUtils.isEmpty(url)) {
    		avatar = null;
    	} else {
       		setAvatar(new MediaUrl(url, ImageSource.URL));
    	}
    }

    /**
     * Two actors are equal when their uids match, whatever their names or avatars.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Actor)) {
            return false;
        }
        Actor other = (Actor) obj;
        return this.uid == other.uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + uid;
        return result;
    }

    public void setKxUid(String kxUid) {
        this.kxUid = kxUid;
    }

	/**
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public String getKxUid() {
		return kxUid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeString(name);
		// A missing avatar is still written as a source code plus a null string, so the reader
		// always consumes the same two values.
		if (avatar == null) {
			dest.writeInt(ImageSource.URL.code());
			dest.writeString(null);
		} else {
			dest.writeInt(avatar.source.code());
			dest.writeString(avatar.url);
		}
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Actor[] newArray(int size) {
			return new Actor[size];
		}

		@Override
		public Actor createFromParcel(Parcel source) {
			return new Actor(source);
		}
	};
}
