/*
 * Holds MovieItem, a film's details parsed from a JSON object and carried between components
 * through a Parcel.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MoviesAdapter {

	/**
	 * 电影信息实体类
	 * 
	 */
	public static class MovieItem implements Parcelable {
		public String movieId; // 影片ID
		public String intro; // 摘要
		public String director; // 导演
		public String actor; // 演员
		public String movieName; // 电影名
		public String score; // 评分
		public String runtime; // 片长时间
		public String releaseDate; // 上映时间
		public String coverPic; // 封面图片

		public MovieItem() {
		}

		public MovieItem(Parcel source) {
			movieId = source.readString();
			intro = source.readString();
			director = source.readString();
			actor = source.readString();
			movieName = source.readString();
			score = source.readString();
			runtime = source.readString();
			releaseDate = source.readString();
			coverPic = source.readString();
		}

		public static MovieItem fromJson(JSONObject json) {
			Preconditions.checkNotNull(json);
			MovieItem entry = new MovieItem();
			// mid is the only required key: optString with a null fallback leaves it null when
			// absent, and checkNotNull then rejects the item.
			entry.movieId = json.optString("mid", null);
			Preconditions.checkNotNull(entry.movieId, "poiid can not be null");
			// Every other key is optional and stays null when missing.
			entry.intro = json.optString("intro", null);

			entry.director = json.optString("director", null);
			entry.actor = json.optString("actor", null);

			entry.movieName = json.optString("mname", null);
			entry.score = json.optString("score", null);

			// runtime and releasedate are kept as the strings given, with no parsing.
			entry.runtime = json.optString("runtime", null);
			entry.releaseDate = json.optString("releasedate", null);
			entry.coverPic = json.optString("coverpic", null);
			return entry;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int arg1) {
			// The write order must match the Parcel constructor's read order field for field,
			// since Parcel values carry no names.
			dest.writeString(movieId);
			dest.writeString(intro);
			dest.writeString(director);
			dest.writeString(actor);
			dest.writeString(movieName);
			dest.writeString(score);
			dest.writeString(runtime);
			dest.writeString(releaseDate);
			dest.writeString(coverPic);
		}
	
		public static final Creator CREATOR = new MovieItemCreator();
	}
}
