/*
 * Holds the place types of the compose screen. PoiItem is read from search JSON, written back as a
 * location entry by getIntroText and carried between screens as a Parcelable. PoiItemWrapper adds
 * the face that picked the place and the destination flag. Both Parcel constructors read fields in
 * exactly the order writeToParcel writes them, so a field added to one side must be added to the
 * other in the same place.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PoisAdapter {

	/**
	 * A place from the place search or the local history; location is its address text.
	 */
	public static class PoiItem implements Parcelable {
		public String poiId;
		public String name;
		public String location;
		public String category;
		public String lon;
		public String lat;
		public String distance;
		public String keyword; // the search word this place answered

		public PoiItem() {
		}

		public PoiItem(Parcel source) {
			poiId = source.readString();
			name = source.readString();
			location = source.readString();
			category = source.readString();
			lon = source.readString();
			lat = source.readString();
			distance = source.readString();
			keyword = source.readString();
		}

		/**
		 * Throws when json is null or has no poiid; every other missing key leaves its field null,
		 * because optString is given null as the fallback.
		 */
		public static PoiItem fromJson(JSONObject json) {
			Preconditions.checkNotNull(json);
			PoiItem entry = new PoiItem();
			entry.poiId = json.optString("poiid", null);
			Preconditions.checkNotNull(entry.poiId, "poiid can not be null");
			entry.name = json.optString("name", null);
			entry.location = json.optString("location", null);
			entry.category = json.optString("type", null);
			entry.lon = json.optString("lon", null);
			entry.lat = json.optString("lat", null);
			entry.distance = json.optString("distance", null);
			entry.keyword = json.optString("keyword", null);
			return entry;
		}

		/**
		 * The place as a rich-text location entry (the object Where.parse reads).
		 */
		public String getIntroText() {
			// lon and lat go out under x and y, and category and keyword are left out. put with a
			// null value removes the key, so a place without distance yields no distance key.
			JSONObject json = new JSONObject();
			try {
				json.put("poiid", poiId);
				json.put("name", name);
				json.put("location", location);
				json.put("x", lon);
				json.put("y", lat);
				json.put("distance", distance);
			} catch (JSONException e) {
			}
			return json.toString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(poiId);
			dest.writeString(name);
			dest.writeString(location);
			dest.writeString(category);
			dest.writeString(lon);
			dest.writeString(lat);
			dest.writeString(distance);
			dest.writeString(keyword);
		}

		public static final Creator CREATOR = new PoiItemCreator();
	}

	/**
	 * A place picked by a face; toSearch marks a destination ("going to") rather than "at".
	 */
	public static class PoiItemWrapper implements Parcelable {
		public PoiItem poiItem;
		public int faceId = -1;
		public boolean toSearch;

		public PoiItemWrapper() {
		}

		public PoiItemWrapper(PoiItem poiItem, int faceId) {
			this.poiItem = poiItem;
			this.faceId = faceId;
		}

		public PoiItemWrapper(Parcel source) {
			// PoiItem's class loader is passed so the nested Parcelable can be rebuilt when it is
			// read.
			poiItem = source.readParcelable(PoiItem.class.getClassLoader());
			faceId = source.readInt();
			// toSearch travels as the int 1 or 0 that writeToParcel writes.
			toSearch = source.readInt() == 1;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(poiItem, flags);
			dest.writeInt(faceId);
			dest.writeInt(toSearch ? 1 : 0);
		}

		public static final Creator CREATOR = new PoiWrapperCreator();
	}
}
