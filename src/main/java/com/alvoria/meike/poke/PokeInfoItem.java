/*
 * Value object for one poke: a type, its content, and the prefix and postfix wrapped around a user
 * name. It parses from server JSON, picks a cell image by type and is passed around as a
 * Parcelable. Equality uses only type and content.
 */
package com.alvoria.meike.poke;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.alvoria.meike.chatting.ChatTextSpans;

import org.json.JSONObject;

public class PokeInfoItem implements Parcelable {
	
	public int type;
	public String content;
	public String prefix;
	public String postfix;

	public PokeInfoItem() {}
	
	public PokeInfoItem(int type, String cnt, String prefix, String postfix) {
		this.type = type;
		this.content = cnt;
		this.prefix = prefix;
		this.postfix = postfix;
	}
	
	public PokeInfoItem(Parcel p) {
		type = p.readInt();
		content = p.readString();
		prefix = p.readString();
		postfix = p.readString();
	}
	
	public static PokeInfoItem fromJson(final JSONObject json) {
		if (json != null) {
			// A missing "type" key falls back to 100, so such entries are dropped like those that
			// send 100.
			int type = json.optInt("type", 100);
			// 跳过未知类型
			if (type != 100) {
				PokeInfoItem item = new PokeInfoItem();
				item.content = json.optString("content", null);
				item.prefix = json.optString("prefix", null);
				item.postfix = json.optString("postfix", null);
				item.type = type;
				return item;
			}
		}
		return null;
	}
	
	public static void setPokeImage(ImageView imageView, PokeInfoItem item) 
	{
		// Type 2 uses a bundled face, type 1 a drawable of content's first character, and type 0 a
		// smiley for the bracketed content, e.g. "abc" becomes "[abc]". Any other type keeps the
		// old image but is still made visible.
		if (item.type == 2) {
			int resId = PokeModel.getEmotionResId(item);
			imageView.setImageResource(resId);
		} else if (item.type == 1) {
			Drawable dw = ChatTextSpans.getFirstCharDrawable(imageView.getContext(), item.content);
			imageView.setImageDrawable(dw);
		} else if (item.type == 0) {
			Drawable dw = ChatTextSpans.getSmileyDrawable(imageView.getContext(), "[" + item.content + "]");
			imageView.setImageDrawable(dw);
		}
		imageView.setVisibility(ImageView.VISIBLE);
	}
	
	public String wrapContent(String title, String userName) 
	{
		// Joins title, prefix, userName and postfix in that order. For example, "A", "对", "B" and
		// "微笑" give "A对B微笑".
		StringBuilder sb = new StringBuilder(title);
		sb.append(prefix).append(userName).append(postfix);
		return sb.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PokeInfoItem other = (PokeInfoItem) obj;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the Parcel constructor, which reads type, content, prefix
		// and postfix back in that sequence.
		dest.writeInt(type);
		dest.writeString(content);
		dest.writeString(prefix);
		dest.writeString(postfix);
	}
	
	public static final Parcelable.Creator CREATOR = new PokeInfoItemCreator();
	
}
