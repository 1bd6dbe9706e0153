/*
 * Holds the TV channel and programme types of the compose screen; fromJson builds each from the
 * server's JSON, and each is passed between screens as a Parcelable. Each Parcel constructor reads
 * fields in the same order its writeToParcel writes them, and the two must stay in step.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TvsAdapter {

	/**
	 * A TV channel; code is what the programme list is asked for.
	 */
	public static class TvItem implements Parcelable {
		public String code;
		public String name;
		public String logoUrl;

		public TvItem() {
		}

		public TvItem(Parcel source) {
			code = source.readString();
			name = source.readString();
			logoUrl = source.readString();
		}

		/**
		 * Throws when json is null or lacks tccode; name and logoUrl stay null when their keys are
		 * absent.
		 */
		public static TvItem fromJson(JSONObject json) {
			Preconditions.checkNotNull(json);
			TvItem entry = new TvItem();
			entry.code = json.optString("tccode", null);
			Preconditions.checkNotNull(entry.code, "tccode can not be null");
			entry.name = json.optString("name", null);
			entry.logoUrl = json.optString("logo", null);
			return entry;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(code);
			dest.writeString(name);
			dest.writeString(logoUrl);
		}

		public static final Creator CREATOR = new TvItemCreator();
	}

	/**
	 * One programme of a channel; playing marks the one on air now.
	 */
	public static class TvProgramItem implements Parcelable {
		public String programId;
		public String name;
		public String time;
		public boolean playing;

		public TvProgramItem() {
		}

		public TvProgramItem(Parcel source) {
			programId = source.readString();
			name = source.readString();
			time = source.readString();
			// playing is carried as the int 1 or 0.
			playing = source.readInt() == 1;
		}

		/**
		 * Throws when json is null or lacks tpid; name and time stay null when their keys are
		 * absent.
		 */
		public static TvProgramItem fromJson(JSONObject json) {
			Preconditions.checkNotNull(json);
			TvProgramItem entry = new TvProgramItem();
			entry.programId = json.optString("tpid", null);
			Preconditions.checkNotNull(entry.programId, "tpid can not be null");
			entry.name = json.optString("name", null);
			entry.time = json.optString("time", null);
			// Only a playing value of 1 means on air; 0, 2 or a missing key all give false.
			entry.playing = json.optInt("playing", 0) == 1;
			return entry;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(programId);
			dest.writeString(name);
			dest.writeString(time);
			dest.writeInt(playing ? 1 : 0);
		}

		public static final Creator CREATOR = new TvProgramItemCreator();
	}
}
