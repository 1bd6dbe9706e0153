/*
 * Builds a pipe-separated search-key string for a title from the per-character strings held in a
 * PinyinTable. One lazily created instance owns the table, built from the application context.
 * toSearchKeys extracts CJK characters and expands every combination of their table strings, in
 * both first-letter and full forms. It then adds the title itself as further keys.
 */
package com.alvoria.log;

import android.content.Context;
import android.text.TextUtils;

import com.alvoria.meike.KXApplication;

import java.util.ArrayList;

public class PinyinIndexer {
	
	private static PinyinIndexer instance = null;
	private PinyinTable pinyinTable = null;
	
	private PinyinIndexer(Context context) {
		pinyinTable = new PinyinTable(context.getApplicationContext());
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static PinyinIndexer getInstance() {
		if (instance == null) {
			instance = new PinyinIndexer(KXApplication.getInstance().getApplicationContext());
		}
		return instance;
	}
	
	private String joinWithComma(ArrayList<String> strings) {
		StringBuffer buf = new StringBuffer();
		int count = (strings == null ? 0 : strings.size());
		for (int i = 0; i < count; i++) {
			buf.append(strings.get(i));
			if (i < count - 1) {
				buf.append(",");
			}
		}
		return buf.toString();
	}
	
	/**
	 * Replaces the contents of strings with every existing prefix extended by every key, or by the
	 * key's first character when useInitials is set. Keys form the outer loop and prefixes the
	 * inner one. Example: [a, b] with keys [xy, z] and initials gives [ax, bx, az, bz]. An empty
	 * list is first seeded with one empty prefix.
	 */
	private void expandCombinations(ArrayList<String> strings, String[] keys, boolean useInitials) {
		if (strings.size() == 0) strings.add(""); 
		ArrayList<String> temps = new ArrayList<String>();
		temps.addAll(strings);
		strings.clear();
		for (int i=0; i<keys.length; i++) {
			for (String t : temps) {
				strings.add(useInitials ? t + keys[i].charAt(0) : t + keys[i]);
			}
		}
	}
	
	private String extractChinese(String text) {
		if (text == null) return null;
		
		StringBuilder buf = new StringBuilder();
		for (int i=0; i<text.length(); i++) {
			char ch = text.charAt(i);
			// Keeps only characters in the CJK Unified Ideographs range U+4E00 to U+9FBB and drops
			// all others.
			if (ch >= '\u4E00' && ch <= '\u9FBB') {
				buf.append(ch);
			}
		}
		return buf.toString();
	}
	
	/**
	 * title must be non-null, because its spaces are stripped unconditionally below.
	 */
	public String toSearchKeys(String title) {
		String cnchars = extractChinese(title);
		String[] keys = new String[6];
		for (int i=0; i<keys.length; i++) {
			keys[i] = "";
		}
		
		boolean polyphone = false;
		if (!TextUtils.isEmpty(cnchars)) {
			int size = cnchars.length();
			String[][] texts = new String[size][];
			for (int i=0; i<size; i++) {
				texts[i] = pinyinTable.lookup(cnchars.charAt(i));
				if (i == 0) {
					// Only the first character's polyphone flag is kept.
					polyphone = pinyinTable.isPolyphone(cnchars.charAt(i));
				}
				// Lookup stops at the first character with no table entry, and the slots after it
				// stay null.
				if (texts[i] == null) break;
			}
			
			ArrayList<String> array1 = new ArrayList<String>();
			ArrayList<String> array2 = new ArrayList<String>();
			ArrayList<String> array3 = new ArrayList<String>();
			ArrayList<String> array4 = new ArrayList<String>();
			
			for (int i=0; i<size; i++) {
				if (texts[i] == null || texts[i].length == 0) break;
				expandCombinations(array1, texts[i], true);
				expandCombinations(array3, texts[i], false);
				// Arrays 2 and 4 skip the first character. Example: strings [ab, cd] followed by
				// [ef] give ae,ce for keys[0], abef,cdef for keys[2], e for array 2 and ef for
				// array 4.
				if (i > 0) {
					expandCombinations(array2, texts[i], true);
					expandCombinations(array4, texts[i], false);
				}
			}
			keys[0] = joinWithComma(array1);
			keys[2] = joinWithComma(array3);
			// The first-character-skipping lists are used only when the first character is
			// polyphone. Otherwise slots 1 and 3 copy slots 0 and 2.
			if (polyphone) {
				keys[1] = joinWithComma(array2);
				keys[3] = joinWithComma(array4);
			} else {
				keys[1] = keys[0];
				keys[3] = keys[2];
			}
			array1.clear();
			array2.clear();
			array3.clear();
			array4.clear();
		}
		// keys[4] is the title with spaces removed. keys[5] is the Chinese text without its first
		// character when that character is polyphone, and otherwise the lowercased keys[4].
		keys[4] = title.replaceAll(" ", "");
		if (polyphone && !TextUtils.isEmpty(cnchars)) {
			keys[5] = cnchars.substring(1, cnchars.length());
		} else {
			keys[5] = keys[4].toLowerCase();
		}
		
		StringBuilder keysBuf = new StringBuilder();
		// Empty keys are skipped, and a separator follows every non-empty key except the sixth.
		for (int i=0; i<keys.length; i++) {
			if (!TextUtils.isEmpty(keys[i])) {
				keysBuf.append(keys[i]);
				if (i < keys.length - 1) {
					keysBuf.append("|");
				}
			}
		}
		return keysBuf.toString();
	}
}
