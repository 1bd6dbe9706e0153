/*
 * Holds BookItem, a book's details parsed from a JSON object and carried between components
 * through a Parcel.
 */
package com.alvoria.meike.news.sendugc.compose;

import com.alvoria.util.Preconditions;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BooksAdapter {

	/**
	 * 书信息实体
	 * 
	 */
	public static class BookItem implements Parcelable {
		public String bookId; // 书ID
		public String intro; // 摘要
		public String author; // 作者
		public String press; // 出版社
		public String bookName; // 书名
		public String score; // 评分
		public String reading; // 在读人数
		public String coverPic; // 封面图片

		public BookItem() {
		}

		public BookItem(Parcel source) {
			bookId = source.readString();
			intro = source.readString();
			author = source.readString();
			press = source.readString();
			bookName = source.readString();
			score = source.readString();
			reading = source.readString();
			coverPic = source.readString();
		}
	
		public static BookItem fromJson(JSONObject json) {
			Preconditions.checkNotNull(json);
			BookItem entry = new BookItem();
			// bookid is the only required key: optString with a null fallback leaves it null when
			// absent, and checkNotNull then rejects the item.
			entry.bookId = json.optString("bookid", null);
			Preconditions.checkNotNull(entry.bookId, "poiid can not be null");
			// Every other key is optional and stays null when missing.
			entry.intro = json.optString("intro", null);
		
			entry.author = json.optString("author", null);
			entry.press = json.optString("press", null);
		
			entry.bookName = json.optString("bname", null);
			entry.score = json.optString("score", null);
		
			entry.reading = json.optString("reading", null);
			entry.coverPic = json.optString("coverpic", null);
			return entry;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the Parcel constructor's read order field for field,
			// since Parcel values carry no names.
			dest.writeString(bookId);
			dest.writeString(intro);
			dest.writeString(author);
			dest.writeString(press);
			dest.writeString(bookName);
			dest.writeString(score);
			dest.writeString(reading);
			dest.writeString(coverPic);
		}
	
		public static final Creator CREATOR = new BookItemCreator();
	}
}
