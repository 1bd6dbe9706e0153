package com.alvoria.meike.chatting;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvoria.meike.R;

/**
 * The default smileys: bracketed codes (res array smiley_code) drawn by drawables smiley_0,
 * smiley_1, ... in the same order.
 */
public final class EmoticonManager {
	private static String[] codes;

	private EmoticonManager() {
	}

	public static String[] getSmileyCodes(Context context) {
		if (codes == null)
			codes = context.getResources().getStringArray(R.array.smiley_code);
		return codes;
	}

	/** The smiley whose code starts text, or null. */
	public static SmileyMatch findMatch(Context context, String text) {
		String[] all = getSmileyCodes(context);
		for (int i = 0; i < all.length; i++) {
			if (text.startsWith(all[i])) {
				SmileyMatch m = new SmileyMatch();
				m.index = i;
				m.code = all[i];
				return m;
			}
		}
		return null;
	}

	/** A BitmapDrawable, or null past the last smiley. */
	public static Drawable loadDrawable(Context context, int index) {
		int id = context.getResources().getIdentifier("smiley_" + index, "drawable",
				context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
