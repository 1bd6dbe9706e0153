package com.alvoria.log;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Pinyin readings of Chinese characters, lower case and without tones, from pinyin4j.
 */
public class PinyinTable {

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinTable(Context context) {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** The distinct readings of the character, or null when it has none. */
	public String[] lookup(char ch) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			return readings == null ? null
					: new LinkedHashSet<String>(Arrays.asList(readings)).toArray(new String[0]);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	public boolean isPolyphone(char ch) {
		String[] readings = lookup(ch);
		return readings != null && readings.length > 1;
	}
}
