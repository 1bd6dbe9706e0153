package com.alvoria.meike.message.engine;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;

import org.json.JSONObject;

/**
 * Holds one polling notification: its news id, category, user id, type, message and optional logo
 * media URL. It is built from JSON by parse or restored from a Parcel, and the Parcel constructor
 * must read fields in the same order that writeToParcel writes them.
 */
public class ItemUserPolling implements Parcelable{
	public long newsId;
	public int cate = 0;
	public int uid;
	public int type;
	public MediaUrl logo;
	public String msg;
	public static final Parcelable.Creator CREATOR = new ItemUserPollingCreator();
	public ItemUserPolling(){}
	
	public ItemUserPolling(Parcel src){
		// Fields are read in writeToParcel order: newsId, cate, uid, type, msg, then the logo's
		// source code and its url.
		newsId = src.readLong();
		cate = src.readInt();
		uid = src.readInt();
		type = src.readInt();
		msg = src.readString();
		
		ImageSource imgSource = ImageSource.fromCode((src.readInt()));
		String logo = src.readString();
		
		// An empty url rebuilds the logo as null, whatever source code was read before it.
		if (TextUtils.isEmpty(logo)){
			this.logo = null;
		}else{
			this.logo = new MediaUrl(logo, imgSource);
		}
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(newsId);
		dest.writeInt(cate);
		dest.writeInt(this.uid);
		dest.writeInt(this.type);
		dest.writeString(this.msg);
		
		// A null logo still writes both a source code and a string, so the reader's positions stay
		// aligned.
		if (this.logo == null){
			dest.writeInt(ImageSource.URL.code());
			dest.writeString(null);
		}else{
			dest.writeInt(this.logo.source.code());
			dest.writeString(this.logo.url);
		}
	}
	
	public void setLogo(MediaUrl url){
		this.logo = url;
	}
	
	public void setLogoUrl(String pic){
		if (TextUtils.isEmpty(pic)){
			setLogo(null);
			return;
		}
		MediaUrl url = new MediaUrl(pic, ImageSource.URL);
		setLogo(url);
	}
	
	public static ItemUserPolling parse(JSONObject object){
		Preconditions.checkNotNull(object);
		ItemUserPolling polling = new ItemUserPolling();
		polling.newsId = object.optLong("notifyid", -1);
		// A missing notifyid keeps the -1 default and fails this check, whereas other absent
		// fields simply stay -1 or null.
		Preconditions.checkArgument(-1 != polling.newsId, "newsid can't be empty");
		polling.cate = object.optInt("cate", -1);
		polling.uid = object.optInt("uid", -1);
		polling.type = object.optInt("type", -1);
		polling.msg = object.optString("msg", null);
		polling.setLogoUrl(object.optString("logo", null));
		return polling;
	}
}
