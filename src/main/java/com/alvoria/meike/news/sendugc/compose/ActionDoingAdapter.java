/*
 * Holds DoingItem, an action entry built from a JSON object, carried through a Parcel, and
 * classified as a scene action or not by its action code.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.news.NewsKind;

import org.json.JSONObject;

public class ActionDoingAdapter {

	public static class DoingItem implements Parcelable {
		public String logoUrl;
		public String disabledLogoUrl;
		public int actionType;
		public String name;
		public int colour;
		public boolean enabled;

		public DoingItem() {
		}

		public DoingItem(Parcel source) {
			actionType = source.readInt();
			colour = source.readInt();
			enabled = source.readInt() == 1;
			name = source.readString();
			logoUrl = source.readString();
			disabledLogoUrl = source.readString();
		}

		public static DoingItem fromJson(JSONObject json) {
			Preconditions.checkNotNull(json);
			DoingItem entry = new DoingItem();
			// A missing actiontype falls back to -1, which checkArgument then rejects, so an item
			// parsed here always has a code other than -1.
			entry.actionType = json.optInt("actiontype", -1);
			Preconditions.checkArgument(entry.actionType != -1, "actiontype can not be null");
			entry.logoUrl = json.optString("logo", null);
			entry.disabledLogoUrl = json.optString("logo_disable", null);
			entry.name = json.optString("name", null);
			entry.colour = json.optInt("colour", 0);
			// Only an enable value of exactly 1 counts as enabled; an absent or other value gives
			// false.
			entry.enabled = json.optInt("enable", 0) == 1;
			return entry;
		}
	
		public boolean isSceneAction() {
			// Movie, shopping, read, sleep, wakeup and dinner codes are scene actions; date, music
			// and any other kind are not.
			switch (NewsKind.fromCode(actionType)) {
			case movie:
			case shopping:
			case read:
			case sleep:
			case wakeup:
			case dinner:
				return true;
			case date:
			case music:
			default:
				return false;
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(actionType);
			dest.writeInt(colour);
			// The boolean goes out as 1 or 0, and the Parcel constructor reads the fields back in
			// this same order.
			dest.writeInt(enabled ? 1 : 0);
			dest.writeString(name);
			dest.writeString(logoUrl);
			dest.writeString(disabledLogoUrl);
		}
	
		public static final Creator CREATOR = new DoingItemCreator();
	}
}
