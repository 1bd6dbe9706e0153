/*
 * Turns a JSON list of typed link entries into display text for a TextView. Each entry becomes a
 * KXLinkInfo, the entry texts are joined into one string, and emoticon, emoji and location icons
 * are laid over that string as ImageSpans. buildRichText drives the steps, and buildText must run
 * before attachDrawables, because attachDrawables reads the joined string in info.url and each
 * link's end offset in position to place its spans. The read flag set by buildText tells the
 * binders whether the plain string is enough or the spanned text must be shown, and timed items
 * are rebuilt on each bind so their relative times stay current.
 */
package com.alvoria.meike.views.introview;

import com.alvoria.util.Preconditions;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.chatting.EmojiCharMapper;
import com.alvoria.meike.chatting.EmoticonManager;
import com.alvoria.meike.chatting.SmileyMatch;
import com.alvoria.meike.message.adapter.FaceIconCache;
import com.alvoria.meike.news.Where;
import com.alvoria.meike.views.AutoRefreshRichTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichTextHelper {

	/**
	 * Maps one JSON entry to a KXLinkInfo by its type code. Unknown types, a location that
	 * Where.parse rejects and an emoticon with an empty code all give null, and callers skip null.
	 * Most types read their payload from the object under "c", but type 10 reads "c" itself as a
	 * value in seconds.
	 */
	private static KXLinkInfo createLinkInfo(int type, JSONObject json) {
		KXLinkInfo info = null;
		switch (type) {
		case 1:
			// titled link
			JSONObject linkData = json.optJSONObject("c");
			info = new KXLinkInfo(type);
			info.setText(linkData.optString("title"));
			info.setValue(linkData.optString("link"));
			break;
		case 2:
			// location
			JSONObject locData = json.optJSONObject("c");
			Where loc = Where.parse(locData);
			if (loc != null) {
				info = new KXLinkInfo(type);
				info.setText(loc.name);
				info.setValue(loc);
			}
			break;
		case 3:
			// titled link
			JSONObject voteData = json.optJSONObject("c");
			info = new KXLinkInfo(type);
			info.setText(voteData.optString("title"));
			info.setValue(voteData.optString("link"));
			break;
		case 10:
			// timestamp in seconds
			long ts = json.optLong("c");
			info = new KXLinkInfo(type);
			info.setValue(ts);
			break;
		case 6:
			// emoticon; t == 0 means the code is wrapped in brackets
			JSONObject icondData = json.optJSONObject("c");
			String sicon = icondData.optString("c");
			int iIsEmoji = icondData.optInt("t");
			if (!TextUtils.isEmpty(sicon)) {
				info = new KXLinkInfo(type);
				// Example: code smile with t 0 becomes "[smile]", which attachDrawables resolves
				// through EmoticonManager; any other t keeps the raw character for the emoji
				// lookup.
				if (iIsEmoji == 0)
					sicon = "[" + sicon + "]";
				info.setText(sicon);
			}
			break;
		case 8:
			// plain text
			info = new KXLinkInfo(type);
			String srem = json.optString("c");
			info.setText(srem);
			break;
		case 9:
			// name
			JSONObject friendData = json.optJSONObject("c");
			info = new KXLinkInfo(type);
			String stxt = friendData.optString("cname");
			// The leading space becomes part of the joined text and counts toward the offsets
			// computed in buildText.
			info.setText(" "+stxt);
			break;
		}
		return info;
	}	

	/**
	 * Chooses how much to rebuild from the item's state. No links and no title clears url and
	 * text. No links but a title parses the title as a JSON array and builds everything. Links
	 * without url get both text and spans. An item with url but no spanned text only gets spans. A
	 * timed item is rebuilt so its relative time is refreshed, and anything else is returned
	 * unchanged. Invalid JSON in the title is logged and yields null.
	 */
	public static IntroItem buildRichText(Context ctx, final IntroItem info,
			float fontSize) {
		if (info == null) {
			return null;
		}

		try {
			String jsonString = info.title;
			if (info.links.isEmpty()) {
				if (TextUtils.isEmpty(jsonString)) {
					// plain text mode
					info.url = null;
					info.text = null;
					return info;
				}
				// icons + links + text mode
				JSONArray linksArray = new JSONArray(jsonString);
				info.links.addAll(parseLinkInfos(linksArray));
				buildText(info);
				attachDrawables(ctx, info, fontSize);
			} else if (TextUtils.isEmpty(info.url)) {
				// icons + links + text mode
				buildText(info);
				attachDrawables(ctx, info, fontSize);
			} else {
				if (info.text == null) {
					// icons + links mode
					attachDrawables(ctx, info, fontSize);
				} else if (info.timed) {
					// icons + timed links mode
					buildText(info);
					attachDrawables(ctx, info, fontSize);
				}
			}
			
		} catch (JSONException e) {
			Logger.error("getSpannableString", "", e);
			return null;
		}
		return info;
	}
	
	/**
	 * An intro item holding the links of a JSON list; its text is built when it is bound.
	 */
	public static IntroItem createRichText(JSONArray linksArray) {
		IntroItem item = new IntroItem();
		item.links.addAll(parseLinkInfos(linksArray));
		return item;
	}

	/**
	 * Splits a string at each character that EmojiCharMapper maps to a smiley index, emitting
	 * type-8 text entries and type-6 icon entries that hold that single character. Example: for
	 * "aXb" with X mapped, the result is text "a", icon "X", text "b". An emoji at index 0 yields
	 * an empty text entry first, and an emoji as the last character leaves no trailing text entry.
	 */
	public static ArrayList splitTextToLinks(final String text) {
		ArrayList values = new ArrayList();
		if (!TextUtils.isEmpty(text)) {
			int len = text.length();
			int last = 0;

			for (int i = 0; i < len; i++) {
				char c2 = text.charAt(i);
				int si = EmojiCharMapper.toSmileyIndex(c2);
				if (si >= 0) {
					String s = text.substring(last, i);
					KXLinkInfo val = new KXLinkInfo(8);
					val.setText(s);
					values.add(val);
					KXLinkInfo icon = new KXLinkInfo(6);
					icon.setText(Character.toString(c2));
					values.add(icon);
					last = i + 1;
				} else if (i == (len - 1) && last <= i) {
					String s = text.substring(last, i + 1);
					KXLinkInfo val = new KXLinkInfo(8);
					val.setText(s);
					values.add(val);
				}
			}
		}
		return values;
	}

	/**
	 * 解析links部分的json数据
	 */
	public static ArrayList parseLinkInfos(JSONArray linksArray) {
		ArrayList info = null;
		try {
			info = new ArrayList();
			int count = (linksArray == null) ? 0 : linksArray.length();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					// Each entry is handled in its own try, so an entry that throws, such as one
					// lacking its "c" object, is printed and skipped while the rest are kept. A
					// null array gives an empty list.
					try {
						JSONObject json = linksArray.optJSONObject(i);
						int type = json.optInt("t");
						KXLinkInfo val = createLinkInfo(type, json);
						if (val != null) {
							info.add(val);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * Builds the item, then either hands it to an AutoRefreshRichTextView or shows it directly.
	 * The view is hidden when the item is null, has no links or has an empty joined string;
	 * otherwise it shows the plain string when read is true and the spanned text when it is not.
	 */
	public static void setRichText(final TextView tv, IntroItem info) {
		buildRichText(tv.getContext(), info, tv.getTextSize());
		if (tv instanceof AutoRefreshRichTextView) {
			((AutoRefreshRichTextView) tv).setInfo(info);
		} else {
			if (info != null) {
				if (info.links.isEmpty() || TextUtils.isEmpty(info.url)) {
					tv.setVisibility(View.GONE);
				} else {

					tv.setText(info.url);
					if (info.read) {
						tv.setText(info.url);
					} else {
						tv.setText(info.text);
					}
					tv.setVisibility(View.VISIBLE);
				}
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}

	public static void setSmileyText(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			ChatTextSpans.setSmileyText(tv, text);
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Joins the link texts into info.url and stores in each link's position the end offset of its
	 * text, so that attachDrawables can find where each link starts. read starts true and is
	 * cleared by any timestamp, icon or emoticon link, so the plain string is enough only for pure
	 * text. Example: links "Hi " and "[smile]" get positions 3 and 10.
	 */
	public static void buildText(final IntroItem info) {
		int offset = 0;
		StringBuilder sb = new StringBuilder(200);
		info.read = true;
		for (KXLinkInfo link : (ArrayList<KXLinkInfo>) info.links) {
			String str = link.getText();
			if (link.isTimestamp()) {
				info.timed = true;
				info.read = false;
				long ts = (Long)link.getValue();
				str = DateUtil.formatRelativeTime(ts * 1000L, KXApplication
						.getInstance().getServerTime() * 1000L);// "seconds" to "milliseconds".
				// info.timestamp keeps the largest timestamp seen across the links.
				if (info.timestamp < ts)
					info.timestamp = ts;
			} else if (link.isIcon()) {
				str = "  " + link.getText(); // the icon takes up two spaces
				info.read = false;
			} else if (link.isEmoticon()) {
				info.read = false;
			} else {
				str = link.getText();
			}
			sb.append(str);
			link.type = offset;
			link.position = str.length() + offset;
			offset = link.position;
		}
		info.url = sb.toString();
	}

	/**
	 * Wraps info.url in a SpannableString and covers each emoticon, emoji and location icon with
	 * an ImageSpan starting at pos, which is the previous link's end offset. The result is stored
	 * in info.text, so info.url must already be built.
	 */
	public static void attachDrawables(Context ctx, IntroItem info,
			float textSize) {
		Preconditions.checkArgument(info.links != null);
		int pos = 0;
		SpannableString ss = new SpannableString(info.url);
		ImageSpan imagespan;
		Drawable d;
		// Smiley drawables are drawn as a square whose side is the text size plus the sizeSmile
		// dimension; for example, 40px text and an 8px dimension give a 48x48 square.
		int txtHeight = (int) textSize + ctx.getResources().getDimensionPixelSize(R.dimen.sizeSmile);
		
		for (KXLinkInfo link : (ArrayList<KXLinkInfo>) info.links) {
			if (link.isEmoticon()) {
				String icon_text = link.getText();
				// A bracket marks an emoticon code from face set 0, which is matched through
				// EmoticonManager and spanned over the matched code's length. Otherwise the first
				// character is an emoji from face set 1, covered by a one-character span.
				if (icon_text.indexOf("[") != -1) {
					String face_str = icon_text;
					SmileyMatch match = EmoticonManager.findMatch(ctx, face_str);
					if (match != null) {
						d = FaceIconCache.getFaceDrawable(ctx, 0, (int) textSize, match.index);
						if (d != null) {
							d.setBounds(0, 0, txtHeight, txtHeight);
							imagespan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
							ss.setSpan(imagespan, pos, pos + match.code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				} else {
					String emoji_str = icon_text;
					char c = emoji_str.charAt(0);
					int idx = EmojiCharMapper.toSmileyIndex(c);
					d = FaceIconCache.getFaceDrawable(ctx, 1, (int) textSize, idx);
					if (d != null) {
						d.setBounds(0, 0, txtHeight, txtHeight);
						imagespan = new ImageSpan(d,
								ImageSpan.ALIGN_BOTTOM);
						ss.setSpan(imagespan, pos, pos + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} else if (link.isIcon()) {
				int icon_id = 0;
				icon_id = R.drawable.icon_dynamic_location;
				d = ctx.getResources().getDrawable(icon_id);
				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					imagespan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					// The icon covers only the first of the two spaces that buildText put before
					// the location text.
					ss.setSpan(imagespan, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// pos advances after every link, spanned or not, so each span starts at its own link's
			// offset.
			pos = link.position;
		}
		info.text = ss;
	}

	
	/**
	 * Works like setRichText but never hides the view: it shows the plain string when read is true
	 * and the spanned text when it is not.
	 */
	public static void bindRichText(final TextView tv, IntroItem info) {
		buildRichText(tv.getContext(), info, tv.getTextSize());
		if (tv instanceof AutoRefreshRichTextView) {
			((AutoRefreshRichTextView) tv).setInfo(info);
		} else {
			if (info.read) {
				tv.setText(info.url);
			} else {
				tv.setText(info.text);
			}
		}
	}
}
